/*
 * Listens for download events on behalf of DownloadListFragment and reads and writes its
 * package-private fields directly. It changes only the fragment's currentBookId, the adapter
 * selection and individual rows.
 */
package cn.lordevia.offprint.fragment;

import cn.lordevia.offprint.download.CacheMode;
import cn.lordevia.offprint.download.DownloadFacade;
import cn.lordevia.offprint.download.TaskState;
import cn.lordevia.offprint.entity.DownloadTask;
import cn.lordevia.offprint.listener.EmptyDownloadListener;
import cn.lordevia.offprint.util.ListUtils;
import app.adconfig.ViewUtils;

/**
 * Keeps the highlighted book in the download list up to date; a status bookId of -1 rereads the
 * current index from DownloadFacade.
 */
class DownloadListListener extends EmptyDownloadListener {

    final DownloadListFragment owner;

    DownloadListListener(DownloadListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDownloadStatus(int bookId) {
        // Status events for a specific book are ignored here; only -1 is acted on.
        if (bookId == -1) {
            if (owner.adapter == null)
                return;
            owner.currentBookId = DownloadFacade.getInstance().getDownloadingGroupId();
            owner.adapter.setSelectedId(owner.currentBookId);
        }
    }

    @Override
    public void onDownloadComplete(DownloadTask task, TaskState downloadState) {
        if (task == null || owner.adapter == null) {
            return;
        }
        // Finished downloads whose mode is Cache refresh nothing. Other finished downloads redraw
        // the single row whose tableId equals the task's bookId.
        if (downloadState == TaskState.COMPELETED && (task.downloadType != CacheMode.Cache)) {
            final int index = ListUtils.indexOf(owner.adapter.getItems(), new TaskIdMatcher(this, task));
            if (index != -1) {
                ViewUtils.refreshItem(owner.listView, owner.adapter, index);
            }
        } else if (downloadState == TaskState.PREPARING) {
            if (task != null && owner.currentBookId != task.bookId) {
                owner.currentBookId = task.bookId;
                owner.adapter.setSelectedId(owner.currentBookId);
                owner.adapter.refresh();
            }
        }
    }
}
