/*
 * Handles the rewind tap. If ClickThrottle reports the 300 interval elapsed for this key, it shows
 * the player controls and seeks 15000 back through PlayerUiController.seekBy, which clamps low
 * positions to 0.
 */
package cn.lordevia.offprint.audio;

import android.view.View;

import cn.lordevia.offprint.util.ClickThrottle;

class ReverseClickListener implements View.OnClickListener {
    final PlayerUiController playerUi;

    ReverseClickListener(PlayerUiController ui) {
        this.playerUi = ui;
    }

    @Override
    public void onClick(View v) {
        if (ClickThrottle.isIntervalElapsed("MainPlayUIController-dialogReverse", 300)) {
            this.playerUi.showControls();
            this.playerUi.seekBy(false, 15000);
        }
    }
}
