package cn.lordevia.offprint.util;

import android.os.Handler;

import cn.lordevia.offprint.App;

/**
 * Calls back on the main thread every interval until it has ticked the given number of times or is
 * stopped.
 */
public final class CountdownTimer implements Runnable {

    private final ResultCallback callback;
    private final Handler handler = App.getMainHandler();
    private int interval;
    private int remaining;

    public CountdownTimer(ResultCallback callback) {
        this.callback = callback;
    }

    public void start(int intervalMs, int times) {
        // Cancels any earlier run, so only one chain of ticks is ever posted.
        stop();
        interval = intervalMs;
        remaining = times;
        handler.postDelayed(this, intervalMs);
    }

    public void stop() {
        remaining = 0;
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        // A call with times of 0 or less, or after stop(), does nothing.
        if (remaining <= 0) {
            return;
        }
        remaining--;
        // The next tick is posted before the callback, so the callback can call stop() to cancel
        // it. times = 3 gives ticks at 1, 2 and 3 intervals.
        if (remaining > 0) {
            handler.postDelayed(this, interval);
        }
        callback.onResult(this);
    }
}
