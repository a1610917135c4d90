package cn.lordevia.offprint.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The daily quota of chapters that may be downloaded. The count and any raise made by watching a
 * reward video hold for the current day only.
 */
public final class DownloadLimiter {

    public static final int DAILY_LIMIT = 50;

    private static final String PREF_DAY = "sp_download_day";
    private static final String PREF_COUNT = "sp_download_count";
    private static final String PREF_EXTRA = "sp_download_extra";

    private static final DownloadLimiter instance = new DownloadLimiter();

    public static DownloadLimiter getInstance() {
        return instance;
    }

    /** Starts a new day's count when the day has changed. */
    private synchronized void rollDay() {
        // Eight digits, year then month then day, in the device's time zone. Only equality is
        // tested, so the text form is enough.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        // An empty stored day never equals today, so the first call ever also zeroes the count and
        // the raise.
        if (!today.equals(PreferenceStore.getString(PREF_DAY, ""))) {
            PreferenceStore.putString(PREF_DAY, today);
            PreferenceStore.putInt(PREF_COUNT, 0);
            PreferenceStore.putInt(PREF_EXTRA, 0);
        }
    }

    public synchronized int getDailyLimit() {
        rollDay();
        // With a raise of 10 the limit is 60 until the day changes.
        return DAILY_LIMIT + PreferenceStore.getInt(PREF_EXTRA, 0);
    }

    public synchronized int getCachedCount() {
        rollDay();
        return PreferenceStore.getInt(PREF_COUNT, 0);
    }

    public synchronized boolean isLimitReached() {
        // Both calls roll the day first. The lock is reentrant, so these nested synchronized calls
        // do not block.
        return getCachedCount() >= getDailyLimit();
    }

    public synchronized void increaseLimit(int n) {
        rollDay();
        // n is added as given; a negative n lowers the raise.
        PreferenceStore.putInt(PREF_EXTRA, PreferenceStore.getInt(PREF_EXTRA, 0) + n);
    }

    public synchronized void addCount(int n) {
        rollDay();
        PreferenceStore.putInt(PREF_COUNT, PreferenceStore.getInt(PREF_COUNT, 0) + n);
    }
}
