/*
 * Listener notification that, on execute, calls onDownloadComplete with the stored task and
 * whatever TaskState it was built with, so the state need not be COMPELETED.
 */
package cn.lordevia.offprint.download;

import cn.lordevia.offprint.concurrent.NotifyTask;
import cn.lordevia.offprint.entity.DownloadTask;
import cn.lordevia.offprint.listener.DownloadListener;

class ResumeTask extends NotifyTask<DownloadListener> {
        ResumeTask(DownloadManager field, DownloadTask details, TaskState task) {
            this.owner = field;
            this.entry = details;
            this.state = task;
        }

        @Override
        public void execute() {
            current.onDownloadComplete(entry, state);
        }

        final DownloadManager owner;
        final DownloadTask entry;
        final TaskState state;
    }
