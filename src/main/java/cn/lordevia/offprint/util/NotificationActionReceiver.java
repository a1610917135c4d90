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
        if ("PlayPauseBtn_xq_Broadcast".equals(action)) {
            PlayManager.getInstance().resumePlayback();
        } else if ("NextBtn_xq_Broadcast".equals(action)) {
            PlayManager.getInstance().playNext();
        } else if ("PreBtn_xq_Broadcast".equals(action)) {
            // isStarted() moves to the previous chapter.
            PlayManager.getInstance().isStarted();
        } else if ("Exit_xq_Broadcast".equals(action) && MainActivity.Instance != null) {
            MainNavigator.shutdown(MainActivity.Instance);
        }
    }
}
