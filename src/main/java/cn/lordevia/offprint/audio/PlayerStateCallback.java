/*
 * Starts the owner's current entry when the player reports it is prepared, but only if a play was
 * flagged pending. The flag is cleared first so the start runs once, and any exception is
 * swallowed. Each play state change triggers a network check.
 */
package cn.lordevia.offprint.audio;

import cn.lordevia.offprint.listener.EmptyPlayerListener;

class PlayerStateCallback extends EmptyPlayerListener {

	final MainPlayController owner;

	PlayerStateCallback(MainPlayController owner) {
		this.owner = owner;
	}

	@Override
	public void onPrepared() {
		try {
			if (owner.playPending) {
				owner.playPending = false;
				owner.playCurrentEntry();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onPlayStateChanged(boolean isPlaying, boolean isPrepared) {
		owner.playerUi.checkNetwork();
	}

}
