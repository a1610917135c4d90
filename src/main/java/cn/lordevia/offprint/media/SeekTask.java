/*
 * Notification task that gives each media listener a start and an end position through onProgress,
 * once per listener as NotifyTask walks its observer list.
 */
package cn.lordevia.offprint.media;

import cn.lordevia.offprint.concurrent.NotifyTask;
import cn.lordevia.offprint.listener.MediaListener;

/**
 * 进度通知回调task
 */
class SeekTask extends NotifyTask<MediaListener> {
	final PlayerManager player;
	final long startPosition;
	final long endPosition;

	SeekTask(final PlayerManager player, long startPosition, long endPosition) {
		super();
		this.player = player;
		this.startPosition = startPosition;
		this.endPosition = endPosition;
	}

	@Override
	public void execute() {
		this.current.onProgress(startPosition, endPosition);
	}
}
