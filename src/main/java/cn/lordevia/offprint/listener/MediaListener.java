/*
 * Observer of media player events: state transitions with the old and new PlayState, position and
 * duration updates, errors carrying both a player error and a download ErrorCode, and a change of
 * the current BookInfo.
 */
package cn.lordevia.offprint.listener;

import cn.lordevia.offprint.concurrent.Observer;
import cn.lordevia.offprint.download.ErrorCode;
import cn.lordevia.offprint.entity.BookInfo;
import cn.lordevia.offprint.media.PlayState;
import cn.lordevia.offprint.media.PlayerError;

/**
 * 媒体播放器事件监听器
 * 
 */
public interface MediaListener extends Observer {
    public void onPlayerStateChanged(PlayState oldState,PlayState newState);

    public void onProgress(long curr, long max);
    
    public void onDuration(long duration,long currentDuration);

    public void onMediaError(PlayerError errorCode,ErrorCode downloadErrorCode);
    
    public void onItemChanged(BookInfo curr);
}
