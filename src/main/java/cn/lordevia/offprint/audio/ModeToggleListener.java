/*
 * On a mode-button tap, switchMode rebuilds the tabs and flips the stored flag first, so
 * updateModeIcon then shows the new state.
 */
package cn.lordevia.offprint.audio;

import android.view.View;

class ModeToggleListener implements View.OnClickListener {
    final HomePagerController controller;

    ModeToggleListener(HomePagerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        this.controller.switchMode();
        this.controller.updateModeIcon();
    }
}
