/*
 * Handles clicks on the next, play and previous buttons of the main play controls and forwards
 * them to PlayManager. Each click passes through ClickThrottle first. A toast explains why nothing
 * happened when no track is ready or there is no next or previous chapter.
 */
package cn.lordevia.offprint.audio;

import android.view.View;

import cn.lordevia.offprint.R;
import cn.lordevia.offprint.player.PlayManager;
import cn.lordevia.offprint.util.AppConstants;
import cn.lordevia.offprint.util.ClickThrottle;
import cn.lordevia.offprint.util.DateUtils;

/**
 * 播放按钮
 */
class PlayButtonListener implements View.OnClickListener {

	final MainPlayController owner;

	PlayButtonListener(MainPlayController owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.av_playctl_next_btn:
			// All three buttons use the same throttle key "MainPlayController". Whether one
			// button's click can block another depends on how ClickThrottle treats a shared key.
			if (ClickThrottle.canClick("MainPlayController")) {
				if (!PlayManager
						.getInstance().isReady()) {
					DateUtils
							.showToast(AppConstants.TIP_PLAYING_NONE);
					break;
				}
				// playNext is tried only once the player is ready. A false result means there is
				// no later chapter.
				if (!PlayManager
						.getInstance().playNext()) {
					DateUtils
							.showToast(AppConstants.TIP_PLAYING_END);
				}
			}
			break;
		case R.id.av_playctl_start_btn:
			if (ClickThrottle.canClick("MainPlayController")) {
				// The play button checks for a current song rather than readiness. With none, the
				// icon is forced back to the not-playing state; otherwise playback resumes.
				if (PlayManager.getInstance()
						.getCurrentSong() == null) {
					DateUtils
							.showToast(AppConstants.TIP_PLAYING_NONE);
					owner.updatePlayIcon(false);
				} else {
					PlayManager.getInstance().resumePlayback();
				}
			}
			break;
		case R.id.av_playctl_pre_btn:
			if (ClickThrottle.canClick("MainPlayController")) {
				if (!PlayManager
						.getInstance().isReady()) {
					DateUtils
							.showToast(AppConstants.TIP_PLAYING_NONE);
					break;
				}
				// playPrevious moves to the previous chapter; false means there is none before this one.
				if (!PlayManager
						.getInstance().playPrevious()) {
					DateUtils
							.showToast(AppConstants.TIP_PLAYING_FIRST);
					break;
				}
			}
			break;
		default:
			break;
		}
	}

}
