/*
 * Countdown callback that hides the VolumeController panel it was built with once the timer
 * delivers its result.
 */
package cn.lordevia.offprint.audio;

import cn.lordevia.offprint.util.CountdownTimer;
import cn.lordevia.offprint.util.ResultCallback;

class TimerResetCallback implements ResultCallback {
    final VolumeController playbackOverlay;

    TimerResetCallback(VolumeController overlay) {
        this.playbackOverlay = overlay;
    }

    @Override
    public void onResult(CountdownTimer t) {
        this.playbackOverlay.hidePanel();
    }
}
