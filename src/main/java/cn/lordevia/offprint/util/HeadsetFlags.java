package cn.lordevia.offprint.util;

/**
 * Process-wide switches shared by the player, the sleep timer and the screens.
 */
public final class HeadsetFlags {

    /**
     * These fields are not volatile, so a write on one thread is not guaranteed to be seen on
     * another.
     */
    public static boolean SEND_HEADSET_MSG = false;

    /** Files of the chapter being played. */
    public static int SUB_FILE_COUNT = 0;

    /** Sleep after this many chapters; -1 = off. */
    public static int SLEEP_CHP_MODE = -1;
    public static int SLEEP_CHP_LEFT = 0;

    /** Sleep after this many minutes; -1 = off. */
    public static int SLEEP_TIME_MODE = -1;
    public static int SLEEP_TIME_LEFT = 0;

    public static boolean SEARCH_RESULT_CLOSED = false;
    public static boolean PLAY_MOBILE_TIP = false;
    public static boolean IS_CLICK_BOOKDETAIL_DOWNLOAD = false;
}
