/*
 * Turns media-button broadcasts into playback commands. While the headphone-control preference is
 * on, onReceive consumes the broadcast and records hook and play/pause press times in static
 * fields. On key up, handleClick classifies the press by how long it was held and by the gap since
 * the last click. setMediaButtonEnabled registers or unregisters this receiver with AudioManager.
 */
package cn.lordevia.offprint.media;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;

import java.lang.reflect.Method;

import cn.lordevia.offprint.player.PlayManager;
import cn.lordevia.offprint.util.AppConstants;
import cn.lordevia.offprint.util.AppLog;
import cn.lordevia.offprint.util.DateUtils;
import cn.lordevia.offprint.util.HeadsetFlags;
import cn.lordevia.offprint.util.PreferenceStore;

public class MediaBtnReceiver extends BroadcastReceiver {
	private final String TAG = "MediaButtonReceiver";
	private static final int LONG_PRESS_MS = 1000;
	private static final int DOUBLE_CLICK_MS = 250;
	private static final int CLICK_RESET_MS = 500;
	private static boolean keyDown;
	private static long downTime;
	private static long lastClickTime;
	private static int clickCount;

	/**
	 * A press held 1000 ms or more plays the previous item. One held 250 ms or less counts as a
	 * click, and a second click within 500 ms of the last one plays the next item. Anything in
	 * between toggles playback and restarts the count. For example, ups at 100 and 400 give a gap
	 * of 300, which is not over 500, so the count reaches 2 and playNext runs; the first click has
	 * already toggled playback.
	 */
	private void handleClick(long upTime, Context context) {
		long elapsed = upTime - downTime;
		AppLog.debug(TAG, "elpased" + elapsed);
		if (elapsed >= LONG_PRESS_MS) {
			clickCount = 0;
			AppLog.debug(TAG, "playpre");
			PlayManager.getInstance().playPrevious();
		} else if (elapsed <= DOUBLE_CLICK_MS) {
			if (upTime - lastClickTime > CLICK_RESET_MS)
				clickCount = 0;
			clickCount++;
			lastClickTime = upTime;
			if (clickCount >= 2) {
				AppLog.debug(TAG, "playnext");
				PlayManager.getInstance().playNext();
			} else {
				AppLog.debug(TAG, "playorstop");
				togglePlayback();
			}
		} else {
			clickCount = 0;
			lastClickTime = upTime;
			AppLog.debug(TAG, "playorstop");
			togglePlayback();
		}
	}

	/**
	 * Shows a toast and stops if there is no SD card, free space is 10 or less, or there is no
	 * current item; otherwise it calls resumePlayback.
	 */
	private void togglePlayback() {
		if (!DateUtils.isSdCardAvailable()) {
			DateUtils.showToast(AppConstants.TIP_NO_SDCARD_PLAY);
			return;
		}
		long space = DateUtils.getAvailableSpace();
		if (space <= 10) {
			DateUtils.showToast(AppConstants.TIP_NO_SPACE);
			return;
		}
		if (PlayManager.getInstance().getCurrentItem() == null) {
			DateUtils.showToast(AppConstants.TIP_PLAYING_NONE);
			return;
		} else {
			PlayManager.getInstance().resumePlayback();
		}
	}

	/**
	 * Calls registerMediaButtonEventReceiver or unregisterMediaButtonEventReceiver through
	 * reflection. Any Throwable from the lookup or the call is caught and ignored.
	 */
	public static void setMediaButtonEnabled(final Context actContext, boolean enabled) {
		try {
			AudioManager audioManager = ((AudioManager) actContext.getSystemService(Context.AUDIO_SERVICE));
			ComponentName receiver = new ComponentName(actContext, MediaBtnReceiver.class);
			if (enabled) {
				Method method = AudioManager.class.getMethod("registerMediaButtonEventReceiver",
						ComponentName.class);
				method.invoke(audioManager, receiver);
			} else {
				Method method = AudioManager.class.getMethod("unregisterMediaButtonEventReceiver",
						ComponentName.class);
				method.invoke(audioManager, receiver);
			}
		} catch (Throwable e) {
			e.getMessage();
		}
	}

	@Override
    public final void onReceive(Context context, Intent intent) {
		AppLog.debug(TAG, "shoudao");
		if (PreferenceStore.getBoolean("sp_headphone_control", true)) {
			// Stops an ordered broadcast from reaching lower-priority receivers.
			abortBroadcast();
			
			HeadsetFlags.SEND_HEADSET_MSG = true;
			KeyEvent keyEvent = (KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
			if (keyEvent == null)
				return;
			AppLog.debug(TAG, "Action ---->");
			String intentAction = intent.getAction();
			if (Intent.ACTION_MEDIA_BUTTON.equals(intentAction)) {
				int actionEvent = keyEvent.getAction();
				long downTime;
				int keyCode = keyEvent.getKeyCode();
				switch (keyCode) {
				case KeyEvent.KEYCODE_MEDIA_STOP:
					PlayManager.getInstance().resumePlayback();
					break;
				case KeyEvent.KEYCODE_HEADSETHOOK:
				case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
					if (actionEvent == KeyEvent.ACTION_DOWN) {
						// Repeated ACTION_DOWN events while the key is held keep the first down
						// time, so the held length counts from the initial press.
						if (!keyDown) {
							MediaBtnReceiver.downTime = keyEvent.getEventTime();
							keyDown = true;
						}
					} else if (actionEvent == KeyEvent.ACTION_UP) {
						// An up event with no recorded down is ignored.
						if (!keyDown)
							return;
						downTime = keyEvent.getEventTime();
						AppLog.debug(TAG, "up+" + downTime);
						keyDown = false;
						handleClick(downTime,context);
					}
					break;
				}
			}
		}
	}
}
