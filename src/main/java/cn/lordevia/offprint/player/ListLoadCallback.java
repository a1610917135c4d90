/*
 * Receives a loaded chapter list and asks the owning PlayManager to play it from a chosen index,
 * reporting back through an optional ProgressListener. A null or empty list reports progress 0,
 * and a load error is logged and reports progress -1. On success, playListIndexed is called and
 * then onComplete.
 */
package cn.lordevia.offprint.player;

import cn.lordevia.offprint.callback.ProgressListener;
import cn.lordevia.offprint.callback.ResultCallback;
import cn.lordevia.offprint.entity.BookInfo;
import cn.lordevia.offprint.entity.ChapterList;
import cn.lordevia.offprint.util.AppLog;

class ListLoadCallback implements ResultCallback<ChapterList> {
    final PlayManager owner;
    final ProgressListener listener;
    final int index;
    final BookInfo album;
    final int pageIndex;

    ListLoadCallback(PlayManager manager, ProgressListener progresslistener,
            int index, BookInfo bookInfo, int pageIndex) {
        owner = manager;
        listener = progresslistener;
        this.index = index;
        album = bookInfo;
        this.pageIndex = pageIndex;
    }

    @Override
    public void onSuccess(ChapterList result) {
        if (result == null || result.size() == 0) {
            if (listener != null) {
                listener.onProgress(0);
            }
            return;
        }
        // -1 means no position was given, and the first chapter's size field is passed instead;
        // e.g. a first chapter with size 17 passes 17.
        int i = index;
        if (i == -1) {
            i = result.get(0).size;
        }
        // Playback is handed the list before onComplete fires, so listeners hear of completion
        // only after playback has been set up.
        owner.playListIndexed(album, result, i, pageIndex);
        if (listener != null) {
            listener.onComplete();
        }
    }

    @Override
    public void onError(String errorMessage) {
        AppLog.debug(PlayManager.TAG, errorMessage);
        if (listener != null) {
            listener.onProgress(-1);
        }
    }

}
