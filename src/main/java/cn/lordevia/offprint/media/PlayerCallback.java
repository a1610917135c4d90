/*
 * Forwards audio player events to the player manager. State changes update its state, and player
 * errors are mapped to storage or network causes. Failures first try the next segment before
 * reporting an error.
 */
package cn.lordevia.offprint.media;

import cn.lordevia.offprint.download.ErrorCode;
import cn.lordevia.offprint.util.AppLog;
import cn.lordevia.offprint.util.DateUtils;
import cn.lordevia.offprint.util.NetworkStateUtil;

/**
 * 播放器回调
 */
class PlayerCallback implements AudioPlayerCallback {

	final PlayerManager player;

	PlayerCallback(final PlayerManager player) {
		super();
		this.player = player;
	}

	@Override
	public void onStateChanged(PlayState state) {
		// PAUSED is never copied into the manager's state; ERROR is both stored and reported.
		if (state != PlayState.PAUSED) {
			player.setState(state);
			if (state == PlayState.ERROR) {
				player.onError(PlayerError.MediaPlayer_Error);
			}
		}
		if (state == PlayState.PLAYING) {
			AppLog.info(PlayerManager.logTag,"PLAYING");
			player.playedSinceReset = true;
			player.retryCount = 0;
		}
	}

	@Override
	public boolean onPlayerError(int what, int extra) {
		// Returning true means one of these checks reported the error. false means storage and
		// network passed, and the error is left unhandled here.
		if(!DateUtils.isSdCardAvailable()){
			player.onError(PlayerError.SD_Error);
			return true;
		}
		long space = DateUtils.getAvailableSpace();
		if (space <= 15) {
			player.onError(PlayerError.Not_Enough_Space);
			return true;
		}
		//检查网络
		if(!NetworkStateUtil.isNetworkAvailable()){
			player.onErrorWithReason(PlayerError.Network_Error,ErrorCode.NETWORK_DISCONNECTED);
			return true;	
		}
		return false;
	}

	@Override
	public void onFailure(Exception exception) {
		String msg = exception == null ? "" : exception.getMessage();
		AppLog.info(PlayerManager.logTag,"onError1" + msg);
		if (!player.tryNextSegment()) {
			AppLog.info(PlayerManager.logTag,"onError(Exception e)");
			player.onError(PlayerError.MediaPlayer_Error);
		}
	}
}
