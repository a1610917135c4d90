/*
 * Handles the prepare that follows AudioPlayer.addNextPieceAt(). It marks the player prepared,
 * then seeks to pendingSeekPosition or starts immediately.
 */
package cn.lordevia.offprint.media;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;

import cn.lordevia.offprint.util.AppLog;

class SeekPreparedListener implements OnPreparedListener{

	final AudioPlayer player;
	
	SeekPreparedListener(AudioPlayer player){
		this.player = player;
	}
	
	@Override
	public void onPrepared(MediaPlayer mp) {
		// Set before getDuration, which reports 0 while prepared is false.
		player.prepared = true;
		try {
			int duration = player.getDuration();
			// The seek needs a positive target below the duration, or a duration of 0 treated as
			// unknown; a target of 0 simply plays from the start.
			if(player.pendingSeekPosition > 0 && (duration == 0 || player.pendingSeekPosition < duration)){
				AppLog.debug("播放", "before seek");
				player.player.seekTo(player.pendingSeekPosition);
			}
			else{
				player.player.start();
				player.notifyState(PlayState.PLAYING);
			}
		} catch (Exception e) {
			player.notifyError(e);
		}
	}
	
}
