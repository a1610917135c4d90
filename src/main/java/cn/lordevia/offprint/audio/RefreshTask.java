/*
 * Calls onResume on the PlayerListener held in current and swallows any Throwable it raises.
 */
package cn.lordevia.offprint.audio;

import cn.lordevia.offprint.concurrent.NotifyTask;
import cn.lordevia.offprint.listener.PlayerListener;

final class RefreshTask extends NotifyTask<PlayerListener> {
    @Override
    public void execute() {
        try {
            current.onResume();
        } catch (Throwable e) {
        }
    }
}
