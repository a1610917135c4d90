package cn.lordevia.offprint.util;

import android.os.SystemClock;

import java.util.HashMap;

/**
 * Lets an action through at most once per interval, per key.
 */
public final class ClickThrottle {

    private static final long DEFAULT_INTERVAL = 500L;

    /**
     * One entry per distinct key, kept for the life of the process and guarded by the synchronized
     * method.
     */
    private static final HashMap<String, Long> lastTimes = new HashMap<String, Long>();

    public static boolean canClick(String key) {
        return isIntervalElapsed(key, DEFAULT_INTERVAL);
    }

    /** True when the interval has passed since the last true for this key, which re-arms it. */
    public static synchronized boolean isIntervalElapsed(String key, long intervalMs) {
        // elapsedRealtime is not moved by changes to the wall clock.
        long now = SystemClock.elapsedRealtime();
        Long last = lastTimes.get(key);
        // A refused call does not re-arm the key. With 500 ms, calls at 0, 300 and 600 ms give
        // true, false, true.
        if (last != null && now - last < intervalMs) {
            return false;
        }
        lastTimes.put(key, now);
        return true;
    }
}
