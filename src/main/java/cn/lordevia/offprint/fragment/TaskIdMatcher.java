/*
 * Matches the download-list row whose tableId equals the task's bookId. DownloadListListener uses
 * it to find the row to redraw.
 */
package cn.lordevia.offprint.fragment;

import cn.lordevia.offprint.entity.BookEntry;
import cn.lordevia.offprint.entity.DownloadTask;
import cn.lordevia.offprint.callback.Predicate;

class TaskIdMatcher implements Predicate<BookEntry> {

    final DownloadListListener owner;
    final DownloadTask task;

    TaskIdMatcher(DownloadListListener owner, DownloadTask task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public boolean test(BookEntry t) {
        return task.bookId == t.tableId;
    }
}
