/*
 * Receives the sleep message posted by SleepTimer and shuts the app down through MainNavigator,
 * using the activity SleepTimer stored.
 */
package cn.lordevia.offprint.audio;

import android.os.Handler;
import android.os.Message;

import cn.lordevia.offprint.util.AppLog;
import cn.lordevia.offprint.util.HeadsetFlags;

class SleepHandler extends Handler {
    final SleepTimer sleepTimer;

    SleepHandler(SleepTimer sleepTimer) {
        this.sleepTimer = sleepTimer;
    }

    @Override
    public void handleMessage(Message msg) {
        // 134217881 is the sleep timer message
        if (msg.what == 134217881 && (HeadsetFlags.SLEEP_TIME_MODE != -1 || HeadsetFlags.SLEEP_CHP_MODE != -1)) {
            // Reached only for that message code while at least one of the timed or chapter sleep
            // modes is not -1; otherwise the message is dropped.
            AppLog.debug("appexit", "mainsleep");
            MainNavigator.shutdown(SleepTimer.activity);
        }
    }
}
