/*
 * Notification task that gives each listener the player's duration and the message's what field.
 * ProgressTimerTask fills what with the playback position.
 */
package cn.lordevia.offprint.media;

import android.os.Message;

import cn.lordevia.offprint.concurrent.NotifyTask;
import cn.lordevia.offprint.listener.MediaListener;

/**
 * MessageHandler 消息处理 task
 */
class MessageTask extends NotifyTask<MediaListener> {

	final PlayerHandler handler;
	final Message message;

	MessageTask(final PlayerHandler handler, Message message) {
		super();
		this.handler = handler;
		this.message = message;
	}

	@Override
	public void execute() {
		this.current.onDuration(handler.player.getDuration(), message.what);
	}
}
