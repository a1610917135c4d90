package cn.lordevia.offprint.util;

/**
 * Told on the main thread whether a newer version than the installed one exists.
 */
public interface UpdateCheckCallback {
    /**
     * True when the stored version code is greater than the installed one.
     */
    void onUpdateChecked(boolean needUpdate);
}
