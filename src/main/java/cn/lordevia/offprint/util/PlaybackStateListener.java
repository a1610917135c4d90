/*
 * StateCallback that calls owner.advance() only when the reported state is playable; a false value
 * does nothing.
 */
package cn.lordevia.offprint.util;

class PlaybackStateListener implements StateCallback {
    final PlayerController owner;

    PlaybackStateListener(PlayerController controller) {
        this.owner = controller;
    }

    @Override
    public void onStateChanged(boolean playable) {
        if (playable) {
            owner.advance();
        }
    }
}
