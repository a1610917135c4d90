/*
 * Rebuilds a PlayQueue from a saved ExtendedBookInfo once its chapter list loads. The saved index
 * comes from playedIndex and the position from vipLevel, as PlayQueue.toSummary packed them, and
 * the queue is installed through owner.player.setListener. Empty results and errors are only
 * logged and leave the player unchanged.
 */
package cn.lordevia.offprint.player;

import cn.lordevia.offprint.callback.ResultCallback;
import cn.lordevia.offprint.entity.ChapterList;
import cn.lordevia.offprint.entity.ExtendedBookInfo;
import cn.lordevia.offprint.util.AppLog;

class PlayQueueLoadCallback implements ResultCallback<ChapterList> {
    final PlayManager owner;
    final ExtendedBookInfo album;

    PlayQueueLoadCallback(PlayManager manager, ExtendedBookInfo extendedBookInfo) {
        owner = manager;
        album = extendedBookInfo;
    }

    /**
     * A saved index at or beyond the new list size resets both index and progress to 0, e.g. playedIndex
     * 5 with 3 items gives 0.
     */
    @Override
    public void onSuccess(ChapterList result) {
        if (result != null && result.size() > 0) {
            // The reset writes into the passed ExtendedBookInfo itself, which then becomes the new
            // queue's book, so the zeroed values stay in it after this call.
            if (result.size() <= album.playedIndex) {
                album.playedIndex = 0;
                album.vipLevel = 0;
            }
            PlayQueue q = new PlayQueue(album, result, album.playedIndex);
            // Progress is set after construction because the constructor takes no progress
            // argument.
            q.progress = album.vipLevel;
            owner.player.setListener(q);
        } else {
            AppLog.debug(PlayManager.TAG, "Empty list");
        }
    }

    @Override
    public void onError(String errorMessage) {
        AppLog.debug(PlayManager.TAG, errorMessage);
    }

}
