/*
 * Hides the VolumeController panel on every touch event it receives, and returns true so the event
 * counts as consumed and goes no further.
 */
package cn.lordevia.offprint.audio;

import android.view.MotionEvent;
import android.view.View;

class TouchResetListener implements View.OnTouchListener {
    final VolumeController playbackOverlay;

    TouchResetListener(VolumeController overlay) {
        this.playbackOverlay = overlay;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        this.playbackOverlay.hidePanel();
        return true;
    }
}
