/*
 * Forwards download events from the event bus to DownloadDetailFragment and drops them while the
 * fragment has no adapter. Failure events are ignored.
 */
package cn.lordevia.offprint.fragment;

import cn.lordevia.offprint.download.TaskState;
import cn.lordevia.offprint.entity.DownloadTask;
import cn.lordevia.offprint.listener.DownloadListener;

class DownloadDetailListener implements DownloadListener {

    final DownloadDetailFragment fragment;

    DownloadDetailListener(DownloadDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDownloadFailed(final DownloadTask task, int statusCode) {
    }

    @Override
    public void onDownloadProgress(final DownloadTask task, int speed) {
        if (task == null || fragment.adapter == null) {
            return;
        }
        // The task's own progress field is passed here, not the speed argument.
        fragment.updateProgress(task, task.progress);
    }

    @Override
    public void onDownloadStatus(int bookId) {
        fragment.refreshIfBookMatches(bookId);
    }

    @Override
    public void onDownloadComplete(DownloadTask task, TaskState state) {
        if (task == null || fragment.adapter == null) {
            return;
        }
        fragment.updateState(task, state);
    }
}
