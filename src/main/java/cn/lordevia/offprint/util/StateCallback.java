package cn.lordevia.offprint.util;

/**
 * Told whether the current track can be played.
 */
interface StateCallback {
    /**
     * False for a missing or empty answer.
     */
    void onStateChanged(boolean playable);
}
