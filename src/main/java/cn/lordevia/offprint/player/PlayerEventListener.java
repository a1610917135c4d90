/*
 * Reacts to media player events for PlayManager. Entering PLAYING passes the current item id to
 * PlayManager.mErrorList.remove, and a media error adds the current item id to that list. Reaching
 * the end of the current chapter queues the next chapter for download. That download is skipped
 * when there is no player, no queue, no current book, a book of type 3, no network, or a chapter
 * already recorded in owner.errorCodes.
 */
package cn.lordevia.offprint.player;

import cn.lordevia.offprint.download.ErrorCode;
import cn.lordevia.offprint.entity.BookInfo;
import cn.lordevia.offprint.entity.DownloadTask;
import cn.lordevia.offprint.listener.EmptyMediaListener;
import cn.lordevia.offprint.media.PlayState;
import cn.lordevia.offprint.media.PlayerError;
import cn.lordevia.offprint.download.DownloadFacade;
import cn.lordevia.offprint.util.NetworkStateUtil;

/**
 * 播放器事件监听器
 * 
 */
class PlayerEventListener extends EmptyMediaListener {
    final PlayManager owner;

    PlayerEventListener(PlayManager manager) {
        super();
        owner = manager;
    }

    @Override
    public void onPlayerStateChanged(PlayState oldState, PlayState newState) {
        switch (newState) {
        case PLAYING:
            PlayQueue current = owner.player.getListener();
            if (current != null) {
                PlayManager.mErrorList.remove(current.getCurrentItemId());
            }
            break;

        default:
            break;
        }

    }

    @Override
    public void onProgress(long progress, long total) {
        // Progress callbacks can arrive while owner.player is null, and this check covers that
        // case.
        if (owner.player == null) {
            return;
        }
        // 当前项播放完毕时预先下载下一项
        if (progress == total && progress!=0) {
            PlayQueue current = owner.player.getListener();
            if (current != null) {
                BookInfo book = owner.getCurrentItem();
                if(book == null || book.type == 3){
                    return;
                }
                if (!NetworkStateUtil.isNetworkAvailable()) {
                    return;
                }
                DownloadTask next = current.getNextRecord();
                // Each rid is recorded once queued, so repeated end-of-chapter progress events for
                // the same chapter add it only once.
                if(next!=null && !owner.errorCodes.contains(next.rid)){
                    // book.year goes along with the task; PlayQueue.getTrackCount reads the same
                    // field.
                    DownloadFacade.getInstance().addEntry(next, book.year);
                    owner.errorCodes.add(next.rid);
                }
            }

        }
    }

    @Override
    public void onMediaError(PlayerError errorCode,
            ErrorCode downloadErrorCode) {
        // 保存错误项
        PlayManager.mErrorList.add(owner.getCurrentItemId());
    }
}
