/*
 * Starts playback and reports PLAYING each time a seek finishes, whether the seek came from a
 * prepare listener or from AudioPlayer.seekTo.
 */
package cn.lordevia.offprint.media;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnSeekCompleteListener;

import cn.lordevia.offprint.util.AppLog;

class SeekCompleteListener implements OnSeekCompleteListener{

	final AudioPlayer player;
	
	SeekCompleteListener(AudioPlayer player){
		this.player = player;
	}
	
	@Override
	public void onSeekComplete(MediaPlayer mp) {
		try {
			AppLog.debug("播放","after seek");
			// Any failure here, such as an engine in the wrong state, reaches the callback's
			// onFailure.
			player.player.start();
			player.notifyState(PlayState.PLAYING);
		} catch (IllegalStateException e) {
			player.notifyError(e);
		} catch (Exception e) {
			player.notifyError(e);
		}
	}
	
}
