/*
 * Listener notification that passes its stored int to onDownloadStatus of the current download
 * listener when executed; the owning manager is kept alongside.
 */
package cn.lordevia.offprint.download;

import cn.lordevia.offprint.concurrent.NotifyTask;
import cn.lordevia.offprint.listener.DownloadListener;

 class RetryTask extends NotifyTask<DownloadListener> {
        RetryTask(DownloadManager field, int type) {
            this.owner = field;
            this.index = type;
        }

        @Override
        public void execute() {
            current.onDownloadStatus(index);
        }

        final DownloadManager owner;
        final int index;
    }
