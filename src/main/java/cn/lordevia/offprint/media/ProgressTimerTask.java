/*
 * Timer tick that, while playing, publishes the position and turns it into a byte target. It then
 * moves a buffering or seeking player to preparing once enough data lies past that target.
 */
package cn.lordevia.offprint.media;

import java.util.TimerTask;

import cn.lordevia.offprint.util.AppLog;

/**
 * 播放进度更新 task
 */
class ProgressTimerTask extends TimerTask {

	final PlayerManager player;

	ProgressTimerTask(final PlayerManager player) {
		super();
		this.player = player;
	}

	@Override
	public void run() {
		if (player.state == PlayState.PLAYING) {
			int position = player.player.getCurrentPosition();
			if (position == 0) {
				return;
			}
			player.currentItem.progress = position;
			player.handler.sendEmptyMessage(player.currentItem.progress);
			// With no duration, percentToBytes supplies the value. Otherwise the percent is
			// position over duration: 30000 of 120000 gives 25, so seekTarget becomes a quarter of
			// totalLength.
			double percent = player.getDuration() == 0 ? //
					player.percentToBytes(player.currentItem.progress) : //
					player.currentItem.progress * 100d / player.getDuration();
			player.seekTarget = (long) (player.totalLength * percent / 100d);
		}
		if (player.localLength - player.seekTarget > PlayerManager.BUFFER_START_LEN && player.playedSinceReset) {
			if (player.state == PlayState.BUFFERING || player.state == PlayState.SEEKING) {
				player.setState(PlayState.PREPAREING);
				player.player.addNextPieceAt((int) player.resumePosition);
				player.resumePosition = 0;
				player.bufferedPosition = player.localLength;
				AppLog.info("播放", "seek 完成，加载下一个文件片段!!!!!!!!!!!!!!!!");
			}
		}
	}
}
