/*
 * On click, asks the owning MainNavigator to launch the home app through launchHomeApp.
 */
package cn.lordevia.offprint.audio;

import android.view.View;

class ResetClickListener implements View.OnClickListener {
    final MainNavigator owner;

    ResetClickListener(MainNavigator owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.launchHomeApp();
    }
}
