/*
 * Reward callback that raises the shared download limiter's limit by 50 each time a reward is
 * granted; it holds the manager that created it.
 */
package cn.lordevia.offprint.download;

import app.ads.gdt.RewardCallback;
import cn.lordevia.offprint.util.DownloadLimiter;

 class DelayedPromptTask implements RewardCallback {
        DelayedPromptTask(DownloadManager field) {
            this.owner = field;
        }

        @Override
        public void onRewarded() {
            DownloadLimiter.getInstance().increaseLimit(50);
        }

        final DownloadManager owner;
    }
