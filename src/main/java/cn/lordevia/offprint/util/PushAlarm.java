package cn.lordevia.offprint.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import cn.lordevia.offprint.App;
import cn.lordevia.offprint.pushservice.MessageService;

/**
 * Keep-alive alarm that starts MessageService again if the process was killed.
 */
public final class PushAlarm {

    private static final PushAlarm instance = new PushAlarm();

    public static PushAlarm getInstance() {
        return instance;
    }

    private PendingIntent intent() {
        Context context = App.getInstance();
        // The request code and intent are the same on every call, so schedule and reset refer to
        // one PendingIntent. That lets cancel remove the alarm set earlier. FLAG_IMMUTABLE is
        // required on recent Android.
        return PendingIntent.getService(context, 0, new Intent(context, MessageService.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** Sets the alarm the given number of seconds ahead, replacing any earlier one. */
    public void schedule(int seconds) {
        AlarmManager am = (AlarmManager) App.getInstance().getSystemService(Context.ALARM_SERVICE);
        if (am != null) {
            // The 1000L keeps the product in long. Elapsed time counts deep sleep, and the alarm
            // wakes the device. Setting an alarm with the same intent replaces the earlier one.
            am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + seconds * 1000L, intent());
        }
    }

    /** Cancels the pending alarm. */
    public void reset() {
        AlarmManager am = (AlarmManager) App.getInstance().getSystemService(Context.ALARM_SERVICE);
        if (am != null) {
            am.cancel(intent());
        }
    }
}
