/*
 * One-shot task that requests audio focus, then registers the phone-state listener.
 */
package cn.lordevia.offprint.media;

import cn.lordevia.offprint.concurrent.OneShotTask;

/**
 * 开始播放task
 */
class PlayerTask extends OneShotTask {

	final PlayerManager player;

	PlayerTask(final PlayerManager player) {
		super();
		this.player = player;
	}

	@Override
	public void execute() {
		player.requestAudioFocus();
		player.listenPhoneState();
	}
}
