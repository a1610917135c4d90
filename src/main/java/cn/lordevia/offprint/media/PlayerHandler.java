/*
 * Handler on the creating thread's looper that posts each message as a MessageTask to player
 * observers. It copies the message with Message.obtain because the looper recycles the original
 * after dispatch.
 */
package cn.lordevia.offprint.media;

import android.os.Handler;
import android.os.Message;

import cn.lordevia.offprint.concurrent.EventBus;
import cn.lordevia.offprint.concurrent.EventType;

/**
 * 将播放进度消息转发给播放观察者
 */
class PlayerHandler extends Handler {

	final PlayerManager player;

	PlayerHandler(final PlayerManager player) {
		super();
		this.player = player;
	}

	@Override
	public void handleMessage(Message msg) {
		EventBus.getInstance().post(EventType.OBSERVER_PLAYER, new MessageTask(this, Message.obtain(msg)));
	}
}
