package cn.lordevia.offprint.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A point in time to the second, stored in preferences by format() and read back by the String
 * constructor.
 */
public class CacheEntry {

    /**
     * Second precision, so a round trip through format() drops the milliseconds.
     */
    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * Uses the device's default time zone, both for formatting and for parsing.
     */
    private final Calendar calendar = Calendar.getInstance();

    /** Now. */
    public CacheEntry() {
    }

    /** The moment of a format() output; now if the text can't be read. */
    public CacheEntry(String text) {
        try {
            // Locale.US keeps ASCII digits on any device locale. A new format per call avoids
            // sharing SimpleDateFormat, which is not thread-safe.
            calendar.setTime(new SimpleDateFormat(PATTERN, Locale.US).parse(text));
        } catch (ParseException ignored) {
        } catch (NullPointerException ignored) {
        }
    }

    public CacheEntry(long millis) {
        calendar.setTimeInMillis(millis);
    }

    public int getHours() {
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public int getMinutes() {
        return calendar.get(Calendar.MINUTE);
    }

    public void setHours(int hours) {
        calendar.set(Calendar.HOUR_OF_DAY, hours);
    }

    public void setMinutes(int minutes) {
        calendar.set(Calendar.MINUTE, minutes);
    }

    /** Moves by count units of unitSeconds seconds (60, 3600, 86400 ...). */
    public void add(int unitSeconds, int count) {
        // unitSeconds × count must fit in an int. add(3600, 2) moves two hours, and 86400 × 24855
        // days is the largest whole-day step.
        calendar.add(Calendar.SECOND, unitSeconds * count);
    }

    public String format() {
        return new SimpleDateFormat(PATTERN, Locale.US).format(calendar.getTime());
    }

    public boolean after(CacheEntry other) {
        // Strictly later, so equal moments give false.
        return calendar.after(other.calendar);
    }
}
