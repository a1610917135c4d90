/*
 * Closes the app when clicked by passing the owning MainNavigator's activity to
 * MainNavigator.shutdown.
 */
package cn.lordevia.offprint.audio;

import android.view.View;

class CollapseClickListener implements View.OnClickListener {
    final MainNavigator owner;

    CollapseClickListener(MainNavigator owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        MainNavigator.shutdown(owner.activity);
    }
}
