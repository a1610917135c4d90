/*
 * Opens the shared MenuPopup instance, anchored at the tapped view, whenever the home screen's
 * menu button is clicked.
 */
package cn.lordevia.offprint.audio;

import android.view.View;

import app.adconfig.MenuPopup;

class HeaderClickListener implements View.OnClickListener {
    final HomePagerController controller;

    HeaderClickListener(HomePagerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        MenuPopup.getInstance().show(v);
    }
}
