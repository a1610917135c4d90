/*
 * Listener notification that carries a task and an int and, on execute, passes both unchanged to
 * onDownloadFailed of the current download listener.
 */
package cn.lordevia.offprint.download;

import cn.lordevia.offprint.concurrent.NotifyTask;
import cn.lordevia.offprint.entity.DownloadTask;
import cn.lordevia.offprint.listener.DownloadListener;

/**
 * Tells each download listener a task's file length, as the value of onDownloadFailed.
 */
class ReportTask extends NotifyTask<DownloadListener> {
        ReportTask(DownloadManager field, DownloadTask details, int type) {
            this.owner = field;
            this.entry = details;
            // The int is stored as given; no check or conversion happens here.
            this.value = type;
        }

        @Override
        public void execute() {
            current.onDownloadFailed(entry, value);
        }

        final DownloadManager owner;
        final DownloadTask entry;
        final int value;
    }
