/*
 * Pauses playback around phone calls. Ringing or an answered call calls pauseForFocusLoss, and
 * returning to idle calls resumeFromFocusLoss, the same pair the audio-focus listener uses.
 */
package cn.lordevia.offprint.media;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * 电话监听
 */
class PhoneCallListener extends PhoneStateListener {

	final PlayerManager player;

	PhoneCallListener(final PlayerManager player) {
		super();
		this.player = player;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		super.onCallStateChanged(state, incomingNumber);
		switch (state) {
		case TelephonyManager.CALL_STATE_IDLE://电话挂断 或者 无电话
			player.resumeFromFocusLoss();
			break;
		case TelephonyManager.CALL_STATE_OFFHOOK://接听电话
		case TelephonyManager.CALL_STATE_RINGING://响铃
			player.pauseForFocusLoss();
			break;
		}
	}
}
