/*
 * Reports the end of a track: when the engine finishes a file, it sends TRACKEND to the owning
 * AudioPlayer's callback.
 */
package cn.lordevia.offprint.media;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

class CompletionListener implements OnCompletionListener{

	final AudioPlayer player;
	
	CompletionListener(AudioPlayer player){
		this.player = player;
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		player.notifyState(PlayState.TRACKEND);
	}
	
}
