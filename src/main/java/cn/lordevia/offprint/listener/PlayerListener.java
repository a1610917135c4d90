/*
 * Observer of player lifecycle events: prepare, play-state changes, pause, resume, buffering,
 * seeking, mute, completion, error and release.
 */
package cn.lordevia.offprint.listener;

import cn.lordevia.offprint.concurrent.Observer;

/**
 * 播放器事件监听器
 * 
 */
public interface PlayerListener extends Observer {

    public void onPlayStateChanged(boolean hasStartPlaying, boolean isPrepared);

    public void onPrepared();
    
    public void onStop();

    public void onComplete();

    public void onPause();

    public void onBuffering(boolean isBuffering);

    public void onSeekStart();

    public void onResume();

    public void onMuteChanged(boolean mute);
    
    public void onError();

    public void onRelease();
}
