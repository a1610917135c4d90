/*
 * Keeps BookPlaylistFragment's chapter rows in step with downloads. When a task that is not in
 * Cache mode completes, the matching chapter takes the task's final state and only its row is
 * redrawn.
 */
package cn.lordevia.offprint.fragment;

import cn.lordevia.offprint.listener.EmptyDownloadListener;
import cn.lordevia.offprint.entity.ChapterInfo;
import cn.lordevia.offprint.entity.DownloadTask;
import cn.lordevia.offprint.download.CacheMode;
import cn.lordevia.offprint.download.TaskState;
import cn.lordevia.offprint.util.ListUtils;

import app.adconfig.ViewUtils;

class DownloadStateListener extends EmptyDownloadListener {

    final BookPlaylistFragment owner;

    DownloadStateListener(BookPlaylistFragment bookPlaylistFragment) {
        this.owner = bookPlaylistFragment;
    }

    @Override
    public void onDownloadComplete(DownloadTask entity, TaskState state) {
        // A null task, a missing adapter or a Cache-mode task is ignored. An index of -1 means
        // ItemMatcher matched no chapter, and then nothing is redrawn.
        if (entity != null && owner.adapter != null && entity.downloadType != CacheMode.Cache) {
            int index = ListUtils.indexOf(owner.adapter.getItems(), new ItemMatcher(this, entity));
            if (index != -1) {
                ChapterInfo item = owner.adapter.getItem(index);
                if (item != null) {
                    item.status = state;
                }
                ViewUtils.refreshItem(owner.listView, owner.adapter, index);
            }
        }
    }
}
