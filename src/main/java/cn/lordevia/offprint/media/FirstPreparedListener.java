/*
 * Handles the first asynchronous prepare after AudioPlayer.play(). It marks the player prepared,
 * then either seeks to the stored start offset, leaving SeekCompleteListener to start playback, or
 * starts at once and reports PLAYING.
 */
package cn.lordevia.offprint.media;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;

import cn.lordevia.offprint.util.AppConstants;
import cn.lordevia.offprint.util.AppLog;
import cn.lordevia.offprint.util.UmengAnalytics;

class FirstPreparedListener implements OnPreparedListener{

	final AudioPlayer player;
	
	FirstPreparedListener(AudioPlayer player){
		this.player = player;
	}
	
	@Override
	public void onPrepared(MediaPlayer mp) {
		AppLog.verbose("播放", "after prepare");
		player.notifyState(PlayState.PREPARED);
		// Set before getDuration, which returns 0 while prepared is false.
		player.prepared = true;
		try {
			int duration = player.getDuration();
			// A duration of 0 counts as unknown, so the seek still runs; a start of 90000 against
			// a duration of 60000 plays from the beginning instead.
			if(player.startPosition > 0 && (duration == 0 || player.startPosition < duration))
				player.player.seekTo(player.startPosition);
			else{
				player.player.start();
				player.notifyState(PlayState.PLAYING);
			}
			// Records a play-success analytics event after either branch is taken.
			UmengAnalytics.onEvent("Play", AppConstants.SUCCESS);
		} catch (Exception e) {
			AppLog.verbose("播放", "after prepare error");
			player.notifyError(e);
		}
	}
	
}
