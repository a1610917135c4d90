/*
 * No-op implementation of every MediaListener callback, so a subclass overrides only some events.
 * PlayerEventListener extends it and overrides state changes, progress and errors, which leaves
 * item changes and duration ignored.
 */
package cn.lordevia.offprint.listener;

import cn.lordevia.offprint.download.ErrorCode;
import cn.lordevia.offprint.entity.BookInfo;
import cn.lordevia.offprint.media.PlayState;
import cn.lordevia.offprint.media.PlayerError;

/**
 * 播放器事件监听器的空实现
 * 
 */
public class EmptyMediaListener implements MediaListener {

    @Override
    public void onProgress(long curr, long max) {

    }

    @Override
    public void onPlayerStateChanged(PlayState oldState,
            PlayState newState) {

    }

    @Override
    public void onMediaError(PlayerError errorCode,ErrorCode downloadErrorCode) {

    }

    @Override
    public void onItemChanged(BookInfo item) {

    }

    @Override
    public void onDuration(long duration, long currentDuration) {
    }

}
