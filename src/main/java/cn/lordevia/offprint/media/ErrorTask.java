/*
 * Notification task carrying a PlayerError and an ErrorCode reason. NotifyTask calls execute once
 * per listener, and each call forwards both values to onMediaError.
 */
package cn.lordevia.offprint.media;

import cn.lordevia.offprint.concurrent.NotifyTask;
import cn.lordevia.offprint.download.ErrorCode;
import cn.lordevia.offprint.listener.MediaListener;

/**
 * 错误处理回调 task
 */
class ErrorTask extends NotifyTask<MediaListener> {

	final PlayerManager player;
	final PlayerError error;
	final ErrorCode reason;

	ErrorTask(final PlayerManager player, PlayerError error, ErrorCode reason) {
		super();
		this.player = player;
		this.error = error;
		this.reason = reason;
	}

	@Override
	public void execute() {
		this.current.onMediaError(this.error, this.reason);
	}
}
