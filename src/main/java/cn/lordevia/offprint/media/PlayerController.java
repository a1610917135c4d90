/*
 * Declares the playback control surface: stepping through tracks, pause, resume, seek and stop,
 * querying state and duration, exposing the MediaPlayer, binding a PlayQueue as listener and
 * callback, and teardown through onDestroy.
 */
package cn.lordevia.offprint.media;

import android.media.MediaPlayer;

import cn.lordevia.offprint.player.PlayQueue;

public interface PlayerController {
	
	public boolean next();
	
	public boolean isPlaying();
	
	public boolean previous();
	
	//重新播放该文件
	public void resume();
	
	public boolean seekTo(int seekPosition);
	
	public boolean isPrepared();
	
	public int getDuration();
	
	public void stop();
	
	public MediaPlayer getMediaPlayer();
	
	public void pause();
	
	public PlayQueue getListener();
	
	public void setListener(PlayQueue playQueue);
	
	public void onDestroy();
	
	public void setCallback(PlayQueue callback);

	/**
	 * Pauses a playing track, or plays a paused one.
	 */
	void playOrPause();
}
