package cn.lordevia.offprint.util;

/**
 * Marks the controller prepared and lets the listener decide again whether to play.
 */
class PrepareTask implements Runnable {
    final PlaybackCompletionListener listener;

    PrepareTask(PlaybackCompletionListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Set before the listener is told, so its decision sees the controller as prepared.
        listener.owner.prepared = true;
        listener.onPlayStateChanged(false, true);
    }
}
