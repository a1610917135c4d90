/*
 * Predicate for DownloadStateListener's search through the playlist adapter's items.
 */
package cn.lordevia.offprint.fragment;

import cn.lordevia.offprint.callback.Predicate;
import cn.lordevia.offprint.entity.ChapterInfo;
import cn.lordevia.offprint.entity.DownloadTask;

/**
 * Matches the chapter that belongs to the given download task.
 */
class ItemMatcher implements Predicate<ChapterInfo> {
    final DownloadStateListener owner;
    final DownloadTask entity;

    ItemMatcher(DownloadStateListener downloadStateListener, DownloadTask downloadTask) {
        this.owner = downloadStateListener;
        this.entity = downloadTask;
    }

    @Override
    public boolean test(ChapterInfo pending) {
        // A chapter matches when its size field equals the task's rid, so every chapter with that
        // size value matches.
        return pending.size == entity.rid;
    }
}
