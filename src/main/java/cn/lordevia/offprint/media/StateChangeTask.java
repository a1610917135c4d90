/*
 * Notification task carrying a state transition. Each execute call reports the previous and the
 * new PlayState to the current listener, so every observer sees the same pair.
 */
package cn.lordevia.offprint.media;

import cn.lordevia.offprint.concurrent.NotifyTask;
import cn.lordevia.offprint.listener.MediaListener;

/**
 * 状态监听通知回调task
 */
class StateChangeTask extends NotifyTask<MediaListener> {
	final PlayerManager player;
	final PlayState fromState;
	final PlayState toState;

	StateChangeTask(final PlayerManager player, PlayState fromState, PlayState toState) {
		super();
		this.player = player;
		this.fromState = fromState;
		this.toState = toState;
	}

	@Override
	public void execute() {
		this.current.onPlayerStateChanged(this.fromState, this.toState);
	}
}
