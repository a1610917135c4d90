/*
 * Holds the process-wide application instance, a handler on the main looper and the main thread's
 * id, all set in onCreate and null or zero before it, then starts device info, image loading and
 * analytics. It also owns one partial wake lock for playback.
 */
package cn.lordevia.offprint;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import app.adconfig.ImageLoader;
import cn.lordevia.offprint.util.DeviceInfo;
import cn.lordevia.offprint.util.UmengAnalytics;

/**
 * The application: process-wide context, the main thread's handler and the playback wake lock.
 */
public class App extends Application {

    private static App instance;

    private static Handler mainHandler;

    private static long mainThreadId;

    private PowerManager.WakeLock wakeLock;

    public static App getInstance() {
        return instance;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static long getMainThreadId() {
        return mainThreadId;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the initializers below run, so the static getters already answer during them.
        instance = this;
        mainHandler = new Handler(Looper.getMainLooper());
        mainThreadId = Looper.getMainLooper().getThread().getId();
        DeviceInfo.init(this);
        ImageLoader.initImageLoader(this);
        UmengAnalytics.init(this);
    }

    /** Keeps the CPU awake while a chapter plays. */
    public synchronized void acquireWakeLock() {
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "offprint:play");
            // Not reference counted: however many acquires came before, one release frees the
            // lock.
            wakeLock.setReferenceCounted(false);
        }
        wakeLock.acquire();
    }

    public synchronized void releaseWakeLock() {
        // Releases only a held lock, so calling this without an acquire does nothing.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }
}
