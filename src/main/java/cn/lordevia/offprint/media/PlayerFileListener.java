/*
 * Links download events for the current item to the player manager, so playback can start while
 * the file is still downloading. Progress updates the buffered length, reports it, and starts
 * inner playback once enough bytes lie past the seek target. A failed download while buffering or
 * preparing is reported by its cause. Completion is passed on, and onDownloadFailed's code is
 * stored as the total length.
 */
package cn.lordevia.offprint.media;

import cn.lordevia.offprint.download.DownloadFacade;
import cn.lordevia.offprint.download.ErrorCode;
import cn.lordevia.offprint.download.TaskState;
import cn.lordevia.offprint.entity.DownloadTask;
import cn.lordevia.offprint.listener.DownloadListener;
import cn.lordevia.offprint.util.AppLog;
import cn.lordevia.offprint.util.DateUtils;
import cn.lordevia.offprint.util.NetworkStateUtil;

/**
 * 播放文件的下载状态监听
 */
class PlayerFileListener implements DownloadListener {

	final PlayerManager player;

	PlayerFileListener(final PlayerManager player) {
		super();
		this.player = player;
	}

	@Override
	public void onDownloadProgress(DownloadTask entry, int downloadProgress) {
		if (player.currentItem != null && entry.rid == player.currentItem.getCurrentItemId()) {
			//重置错误重试标志
			player.errorRetry = true;

			//缓冲
			player.localLength = entry.downloadLen;
			//当前已缓冲进度
			if (player.totalLength != 0) {
				player.notifyProgress(entry.totalLen,player.localLength);
			}
			//有可能没有启动播放
			if (!player.innerPlaying && player.state != PlayState.PAUSED && player.localLength - player.seekTarget > PlayerManager.BUFFER_START_LEN) {
				player.innerPlay(entry.cachePath, (int) player.resumePosition);
				player.bufferedPosition = player.localLength;
			}
		}
	}

	@Override
	public void onDownloadStatus(int status) {
		if(player.currentItem == null) return;
		// A status of -1 applies to whatever item is current; any other value must match the
		// current item's id.
		if (status != -1 && player.currentItem.getCurrentItemId() != status) {
			return;
		}
		int rid = player.currentItem.getCurrentItemId();
		DownloadTask entry = DownloadFacade.getInstance().getEntry(rid);
		if (entry != null && entry.status == TaskState.FAILED) {
			player.errorRetry = false;
			// Errors are raised only while waiting for data. The checks stop at the first cause
			// found, and nothing is raised if all of them pass.
			if ((player.state == PlayState.BUFFERING || player.state == PlayState.PREPAREING)) {
				if (!NetworkStateUtil.isNetworkAvailable()) {
					player.onErrorWithReason(PlayerError.Network_Error,ErrorCode.NETWORK_DISCONNECTED);
				} else if (!DateUtils.isSdCardAvailable()) {// sd卡
					player.onError(PlayerError.SD_Error);
				} else if (DateUtils.getAvailableSpace() <= 15) {// 空间不足
					player.onError(PlayerError.Not_Enough_Space);
				}
			}
		}
	}

	@Override
	public void onDownloadComplete(DownloadTask entry, TaskState state) {
		if(player.currentItem == null) return;
		if (entry.rid == player.currentItem.getCurrentItemId()) {
			player.onDownloadStateChanged(entry, state);
		}
	}

	@Override
	public void onDownloadFailed(DownloadTask entry, int code) {
		if(player.currentItem == null) return;
		if (entry.rid == player.currentItem.getCurrentItemId()) {
			player.totalLength = code;
			AppLog.debug(PlayerManager.logTag,"FILELENGTH:" + code);
			player.setBufferStartLen(entry.bitrate);
			if (player.resumePosition != 0) {
				player.seekTarget = player.calcBytes(entry.bitrate, player.resumePosition);
			}
		}
	}
}
