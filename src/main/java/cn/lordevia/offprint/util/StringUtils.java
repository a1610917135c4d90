package cn.lordevia.offprint.util;

/**
 * String checks shared by the app.
 */
public final class StringUtils {

    public static final String Empty = "";

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** True for null, empty or whitespace-only text. */
    public static boolean isBlank(String s) {
        // trim removes only characters up to U+0020, so a no-break space counts as content.
        return s == null || s.trim().length() == 0;
    }
}
