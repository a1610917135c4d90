/*
 * Listener notification that, when executed, reports the task's own progress field through
 * onDownloadProgress; the progress is read at execute time, not when the notification is built.
 */
package cn.lordevia.offprint.download;

import cn.lordevia.offprint.concurrent.NotifyTask;
import cn.lordevia.offprint.entity.DownloadTask;
import cn.lordevia.offprint.listener.DownloadListener;

 class RefreshUrlTask extends NotifyTask<DownloadListener> {
        RefreshUrlTask(DownloadManager field, DownloadTask details) {
            this.owner = field;
            this.entry = details;
        }

        @Override
        public void execute() {
            current.onDownloadProgress(entry, entry.progress);
        }

        final DownloadManager owner;
        final DownloadTask entry;
    }
