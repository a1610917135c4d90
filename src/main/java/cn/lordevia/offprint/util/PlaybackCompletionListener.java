/*
 * Acts only on successful state changes and never reads the loading flag. If the owner is
 * prepared, it calls owner.play(true) only when autoPlay is on and paused is off; otherwise it
 * starts preparation with a PrepareTask wrapping this listener.
 */
package cn.lordevia.offprint.util;

import cn.lordevia.offprint.listener.EmptyPlayerListener;

/**
 * 播放状态变化时，已准备好则按需继续播放，否则重新准备。
 */
class PlaybackCompletionListener extends EmptyPlayerListener {
    final PlayerController owner;

    PlaybackCompletionListener(PlayerController player) {
        this.owner = player;
    }

    @Override
    public void onPlayStateChanged(boolean loading, boolean success) {
        if (!success) {
            return;
        }

        if (owner.prepared) {
            if (owner.autoPlay) {
                if (!owner.paused) {
                    owner.play(true);
                }
            }
            return;
        }
        owner.prepare(new PrepareTask(this));
    }
}
