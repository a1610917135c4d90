/*
 * Singleton that schedules the app shutdown through SleepHandler. Each start or trigger first
 * removes any pending sleep message and then posts one, immediately or after a delay; cancelSleep
 * only removes it. Sleep state lives in the static HeadsetFlags fields shared with SleepHandler
 * and MainPlayController.
 */
package cn.lordevia.offprint.audio;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import cn.lordevia.offprint.util.AppConstants;
import cn.lordevia.offprint.util.AppLog;
import cn.lordevia.offprint.util.DateUtils;
import cn.lordevia.offprint.util.HeadsetFlags;

public final class SleepTimer {
    private Handler handler;
    private static SleepTimer instance;
    static FragmentActivity activity;

    private SleepTimer() {
        this.handler = new SleepHandler(this);
    }

    /**
     * The activity is stored only when the instance is first created. Later calls return the same
     * instance and ignore act, so SleepHandler closes the first activity passed in.
     */
    public static SleepTimer getInstance(FragmentActivity act) {
        if (instance == null) {
            instance = new SleepTimer();
            activity = act;
        }
        return instance;
    }

    public void cancelSleep() {
        HeadsetFlags.SLEEP_TIME_LEFT = 0;
        this.handler.removeMessages(134217881);
    }

    public void triggerSleepNow() {
        this.handler.removeMessages(134217881);
        Message message = handler.obtainMessage(134217881);
        handler.sendMessage(message);
    }

    /**
     * Switches to timed sleep by turning chapter mode off (-1). The delay is minutes times 60000
     * computed as a long, so 30 becomes 1800000 milliseconds without int overflow.
     */
    public void startSleepTimer(int minutes) {
        this.handler.removeMessages(134217881);
        HeadsetFlags.SLEEP_CHP_MODE = -1;
        HeadsetFlags.SLEEP_TIME_LEFT = minutes;
        AppLog.debug("sleep", "sendSleepMode:" + HeadsetFlags.SLEEP_TIME_LEFT);
        DateUtils.showToast(AppConstants.TIP_CANCEL_SLEEP_BEFORE + minutes + AppConstants.TIP_CANCEL_SLEEP_END);
        this.handler.sendMessageDelayed(this.handler.obtainMessage(134217881), minutes * 60000L);
    }
}
