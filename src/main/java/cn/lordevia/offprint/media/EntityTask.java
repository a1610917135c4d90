/*
 * Notification task that hands the new item to onItemChanged. NotifyTask calls execute once per
 * listener as it walks the observer list.
 */
package cn.lordevia.offprint.media;

import cn.lordevia.offprint.concurrent.NotifyTask;
import cn.lordevia.offprint.entity.BookInfo;
import cn.lordevia.offprint.listener.MediaListener;

/**
 * 播放条目变化通知回调task
 */
class EntityTask extends NotifyTask<MediaListener> {
	final PlayerManager player;
	final BookInfo entity;

	EntityTask(final PlayerManager player, BookInfo entity) {
		super();
		this.player = player;
		this.entity = entity;
	}

	@Override
	public void execute() {
		this.current.onItemChanged( this.entity);
	}
}
