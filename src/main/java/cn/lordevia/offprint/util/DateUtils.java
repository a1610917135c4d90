package cn.lordevia.offprint.util;

import android.app.Activity;
import android.content.Context;
import android.os.StatFs;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import cn.lordevia.offprint.App;

import java.io.File;
import java.util.Locale;

/**
 * Toasts, time and size formats, free space and install age.
 */
public final class DateUtils {

    public static void showToast(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    /** Toasts are always shown from the main thread. */
    private static void show(final String msg, final int length) {
        // Empty messages are dropped.
        if (StringUtils.isEmpty(msg)) {
            return;
        }
        // Posted to the main handler, so callable from any thread. The application context
        // outlives any single screen.
        App.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(App.getInstance(), msg, length).show();
            }
        });
    }

    /** Milliseconds as mm:ss, or h:mm:ss from one hour on. */
    public static String formatTime(long ms) {
        // Negative times show as 00:00. 65 000 ms gives "01:05", and 3 725 000 ms gives "1:02:05".
        long sec = Math.max(0, ms) / 1000;
        if (sec >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", sec / 3600, sec / 60 % 60, sec % 60);
        }
        return String.format(Locale.US, "%02d:%02d", sec / 60, sec % 60);
    }

    /** Seconds as mm:ss. */
    public static String formatDuration(int sec) {
        // Multiplied as long so large second counts do not overflow int.
        return formatTime(sec * 1000L);
    }

    /** Bytes as B, K, M or G with one decimal. */
    public static String formatFileSize(long size) {
        // 1023 gives "1023B", 1536 gives "1.5K", and 1 572 864 gives "1.5M".
        if (size < 1024) {
            return size + "B";
        }
        if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.1fK", size / 1024f);
        }
        if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.1fM", size / (1024f * 1024));
        }
        return String.format(Locale.US, "%.1fG", size / (1024f * 1024 * 1024));
    }

    /** "done/total" of a task whose progress is a percentage. */
    public static String formatSizeProgress(long total, int percent) {
        // Multiplied before dividing to keep precision. total 2048 at 50 gives "1.0K/2.0K".
        return formatFileSize(total * percent / 100) + "/" + formatFileSize(total);
    }

    /** Counts from ten thousand on as 万. */
    public static String formatNumber(long n) {
        if (n < 10000) {
            return String.valueOf(n);
        }
        // 12345 gives "1.2万".
        return String.format(Locale.US, "%.1f万", n / 10000f);
    }

    public static boolean isSdCardAvailable() {
        File root = new File(StorageUtils.getDirectory(StorageUtils.DIR_ROOT));
        // True only when the storage root exists as a directory and can be written.
        return root.isDirectory() && root.canWrite();
    }

    /** Free space of the app's storage in MB. */
    public static long getAvailableSpace() {
        try {
            StatFs stat = new StatFs(StorageUtils.getDirectory(StorageUtils.DIR_ROOT));
            // Whole MB, rounded down. Any failure also gives 0, which cannot be told apart from a
            // full disk. getAvailableBytes needs API 18.
            return stat.getAvailableBytes() / (1024 * 1024);
        } catch (Exception e) {
            return 0;
        }
    }

    /** Reports and the IP check are on; no setting of this build turns them off. */
    public static boolean isEnabled() {
        return true;
    }

    /** Whole days since the app was installed. */
    public static int getDays() {
        try {
            long first = App.getInstance().getPackageManager()
                    .getPackageInfo(App.getInstance().getPackageName(), 0).firstInstallTime;
            // Truncated, so 0 during the first 24 hours.
            return (int) ((System.currentTimeMillis() - first) / (24L * 3600 * 1000));
        } catch (Exception e) {
            return 0;
        }
    }

    public static void hideKeyboard(Activity activity, View view) {
        if (activity == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // A null InputMethodManager is skipped.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
