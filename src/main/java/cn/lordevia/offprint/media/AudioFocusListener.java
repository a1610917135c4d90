/*
 * Maps audio focus changes onto the player. Any focus gain calls resumeFromFocusLoss and a
 * transient loss calls pauseForFocusLoss. Other codes, such as permanent loss or loss that allows
 * ducking, do nothing.
 */
package cn.lordevia.offprint.media;

import android.media.AudioManager;

class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

	final PlayerManager player;

	AudioFocusListener(final PlayerManager player) {
		super();
		this.player = player;
	}

	@Override
	public void onAudioFocusChange(int focusChange) {
		switch (focusChange) {
		case AudioManager.AUDIOFOCUS_GAIN://重新获得焦点
		case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
		case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
			player.resumeFromFocusLoss();
			break;
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT://丧失焦点，暂时丧失焦点
			player.pauseForFocusLoss();
			break;
		}
	}
}
