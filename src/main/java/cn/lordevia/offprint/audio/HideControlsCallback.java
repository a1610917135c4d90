/*
 * Hides the player control panel when the timer armed by PlayerUiController.scheduleHide delivers
 * its result; hideControls also stops that timer.
 */
package cn.lordevia.offprint.audio;

import cn.lordevia.offprint.util.CountdownTimer;
import cn.lordevia.offprint.util.ResultCallback;

class HideControlsCallback implements ResultCallback {
    final PlayerUiController playerUi;

    HideControlsCallback(PlayerUiController ui) {
        this.playerUi = ui;
    }

    @Override
    public void onResult(CountdownTimer t) {
        this.playerUi.hideControls();
    }
}
