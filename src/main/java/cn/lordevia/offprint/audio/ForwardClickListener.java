/*
 * Handles the fast-forward tap. If ClickThrottle reports the 300 interval elapsed for this key, it
 * shows the player controls and seeks 15000 forward through PlayerUiController.seekBy; quicker
 * repeat taps are ignored.
 */
package cn.lordevia.offprint.audio;

import android.view.View;

import cn.lordevia.offprint.util.ClickThrottle;

class ForwardClickListener implements View.OnClickListener {
    final PlayerUiController playerUi;

    ForwardClickListener(PlayerUiController ui) {
        this.playerUi = ui;
    }

    @Override
    public void onClick(View v) {
        if (ClickThrottle.isIntervalElapsed("MainPlayUIController-dialogForward", 300)) {
            this.playerUi.showControls();
            this.playerUi.seekBy(true, 15000);
        }
    }
}
