/*
 * Routes a broadcast from a notification button to the player or the app's shutdown by comparing
 * its action with the constants in NotificationHelper. Actions that match none of them are
 * ignored.
 */
package cn.lordevia.offprint.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.lordevia.offprint.audio.MainNavigator;
import cn.lordevia.offprint.player.PlayManager;
import cn.lordevia.offprint.view.MainActivity;

/**
 * The buttons of the playing notification: play/pause, next, previous and exit.
 */
class NotificationActionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Calling equals on the constant means an intent without an action matches nothing and
        // does not throw.
        if (NotificationHelper.PLAY_PAUSE_ACTION.equals(action)) {
            // The play/pause button goes to resumePlayback.
            PlayManager.getInstance().resumePlayback();
        } else if (NotificationHelper.NEXT_ACTION.equals(action)) {
            PlayManager.getInstance().playNext();
        } else if (NotificationHelper.PREV_ACTION.equals(action)) {
            // playPrevious() moves to the previous chapter.
            PlayManager.getInstance().playPrevious();
        } else if (NotificationHelper.EXIT_ACTION.equals(action) && MainActivity.Instance != null) {
            // Exit needs the main activity to shut down, so without one the button does nothing.
            MainNavigator.shutdown(MainActivity.Instance);
        }
    }
}
