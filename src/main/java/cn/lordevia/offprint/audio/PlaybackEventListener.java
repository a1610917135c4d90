/*
 * Relays player callbacks to MainPlayController. It keeps the wake lock, play icon, loading
 * indicator, player UI and status bar notification in step with the play state. It also shows
 * toasts for media errors and skips to the next chapter when a per-list end offset is reached. It
 * writes owner.notificationManager and reads NotificationHelper.noti, so that notification must
 * exist before PLAYING or PAUSED arrives on ICS or later.
 */
package cn.lordevia.offprint.audio;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import cn.lordevia.offprint.App;
import cn.lordevia.offprint.R;
import cn.lordevia.offprint.download.ErrorCode;
import cn.lordevia.offprint.entity.BookInfo;
import cn.lordevia.offprint.listener.MediaListener;
import cn.lordevia.offprint.media.PlayState;
import cn.lordevia.offprint.media.PlayerError;
import cn.lordevia.offprint.player.PlayManager;
import cn.lordevia.offprint.util.AppConstants;
import cn.lordevia.offprint.util.DateUtils;
import cn.lordevia.offprint.util.NotificationHelper;
import cn.lordevia.offprint.util.PreferenceStore;

class PlaybackEventListener implements MediaListener {

	final MainPlayController owner;

	PlaybackEventListener(MainPlayController owner) {
		this.owner = owner;
	}

	@SuppressLint("NewApi")
	@Override
	public void onPlayerStateChanged(PlayState oldState, PlayState newState) {
		// The notification manager is fetched again on every state change and stored on the owner
		// for the notify calls below.
		owner.notificationManager = (NotificationManager) MainPlayController.activity
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The wake lock is held only while PLAYING. Every other state, including buffering and
		// seeking, releases it.
		if (newState == PlayState.PLAYING) {
			App.getInstance().acquireWakeLock();
		} else {
			App.getInstance().releaseWakeLock();
		}
		switch (newState) {
		case STOPPED:
			owner.refreshProgress();
			owner.updatePlayIcon(false);
			break;
		case PLAYING:
			owner.setLoading(false);
			owner.updatePlayIcon(true);
			owner.getPlaybackOverlay().reapplyEqualizer();
			owner.playerUi.onPlayStateChanged(
					oldState, newState);
			// contentView is updated from ICS onward. bigContentView exists only from API 16,
			// which is what the stricter check above ICS_MR1 guards.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				NotificationHelper.noti.contentView
						.setImageViewResource(R.id.statubar_playpause,
								R.drawable.widget_pause);
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
					NotificationHelper.noti.bigContentView
							.setImageViewResource(R.id.statubar_playpause,
									R.drawable.widget_pause);
				}
				// Posting under the same id replaces the notification already shown, so the new
				// play or pause icon appears in place.
				owner.notificationManager.notify(67329,
						NotificationHelper.noti);
			}
			break;
		case PAUSED:
			owner.setLoading(false);
			owner.updatePlayIcon(false);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				NotificationHelper.noti.contentView
						.setImageViewResource(R.id.statubar_playpause,
								R.drawable.widget_play);
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
					NotificationHelper.noti.bigContentView
							.setImageViewResource(R.id.statubar_playpause,
									R.drawable.widget_play);
				}
				owner.notificationManager.notify(67329,
						NotificationHelper.noti);
			}
			break;
		case SEEKING:
		case BUFFERING:
			owner.setLoading(true);
			break;
		// While preparing, the title is refreshed and the pause-style icon is shown before PLAYING
		// arrives. playerUi is null-checked here.
		case PREPAREING:
			if (owner.playerUi != null) {
				owner.playerUi.refreshTitle();
			}
			owner.updatePlayIcon(true);
			break;
		// At the end of a chapter the owner checks the sleep-chapter setting.
		case COMPLETED:
			owner.checkSleepChapter();
			break;
		default:
			break;
		}
	}

	@Override
	public void onProgress(long cacheProgress, long duration) {
		owner.playerUi.updateBuffer(cacheProgress,
				duration);
	}

	@Override
	public void onDuration(long curPos, long duration) {
		owner.playerUi.updateProgress(curPos,
				duration);
		if (PlayManager.getInstance().isPlaying()) {
			int currentPlayingListId = PlayManager
					.getInstance().getCurrentListId();
			if (currentPlayingListId == -1) {
				return;
			}
			// The key is the list id plus "_end", for example "12_end" for list 12. The default -1
			// means no end offset is set, and the check below is then skipped.
			long time = PreferenceStore.getLong(currentPlayingListId
					+ "_end", -1L);

			// del = duration - curPos is the time left in the chapter; with a stored value of 5000
			// and 1000 ms left, del 1000 triggers the skip.
			long del = duration - curPos;
			if (time != -1 && del > 0 && del < time) {
				// After an early skip, the sleep-chapter check runs just as it does for a natural
				// COMPLETED.
				PlayManager.getInstance().playNext();
				owner.checkSleepChapter();
			}
		}
	}

	@Override
	public void onMediaError(PlayerError error,
			ErrorCode errorcode) {
		owner.setLoading(false);
		owner.updatePlayIcon(false);
		// Network errors that carry a code get a code-specific message. A Network_Error with a
		// null code falls to the second switch and gets the generic network message.
		if (error == PlayerError.Network_Error
				&& errorcode != null) {
			switch (errorcode) {
			case NETWORK_DISCONNECTED:
				DateUtils
						.showToast("网络连接失败，请检查网络或wifi设置");
				break;
			case GET_NETSTREAM_ERROR:
				DateUtils
						.showToast("服务器忙，请稍后重试");
				break;
			case PROTOCOL_ERROR:
				DateUtils.showToast("服务协议错误,请稍后重试");
				break;
			case UNKOWN_FILE_LENGTH:
				DateUtils
						.showToast("服务器忙,返回数据不完整，请稍后重试");
				break;
			case URL_PARSE_ERROR:
				DateUtils
						.showToast("资源连接解析失败，请稍后重试");
				break;
			case URL_GET_ERROR:
				DateUtils
						.showToast("服务器忙,资源连接失败，请稍后重试");
				break;
			case OPEN_CONNECTION_ERROR:
				DateUtils
						.showToast("服务器忙，无法建立连接，请稍后重试");
				break;
			case FILE_IO_ERROR:
				DateUtils
						.showToast("资源无法缓冲至本地，请检查本地读写权限设置");
				break;
			case DOWNLOAD_IO_ERROR:
				DateUtils.showToast("资源无法缓冲至本地，请检查sd卡");
				break;
			case DOWNLOAD_WEB_ERROR:
				DateUtils.showToast("网络不稳定，请稍后重试");
				break;
			case FILE_NOT_FOUND:
				DateUtils
						.showToast("本地缓存文件出错，请尝试清除缓存");
				break;
			case PARAM_ERROR:
				DateUtils.showToast("该章节信息不全，无法播放");
				break;
			case NOT_ENOUGH_SPACE:
				DateUtils.showToast(AppConstants.TIP_NO_SPACE);
				break;
			case NET_ERROR_404:
				DateUtils.showToast("该资源未找到，或已被移除");
				break;
			// Codes not listed here show no toast, although the loading indicator and icon were
			// already reset above.
			default:
				break;
			}
		} else {
			switch (error) {
			case File_NotFound:
				DateUtils
						.showToast("您播放的文件不存在，请重新下载~");
				break;
			case FileType_NotSupported:
				DateUtils
						.showToast("不支持此音频文件，请重新下载~");
				break;
			case Network_Error:
				DateUtils
						.showToast("网络有问题，请检查是否有可用网络~");
				break;
			case SD_Error:
				DateUtils
						.showToast(AppConstants.TIP_NO_SDCARD_PLAY);
				break;
			case MediaPlayer_Error:
				DateUtils
						.showToast("播放出现问题，无法正常播放~");
				break;
			case Not_Enough_Space:
				DateUtils
						.showToast(AppConstants.TIP_NO_SPACE);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onItemChanged(BookInfo track) {
		// A null track is ignored. UI updates also need playerUi to be set.
		if (track != null) {
			if (owner.playerUi != null) {
				owner.playerUi.onEntityChanged(track);
				owner.playerUi.refreshTitle();
			}
		}
	}

}
