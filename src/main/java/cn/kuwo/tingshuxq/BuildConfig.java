package cn.kuwo.tingshuxq;

/**
 * Build settings read by reflection: the ad position ids (placeholders; the ad SDK is a stand-in)
 * and the player skin (1 = red).
 */
public class BuildConfig {

    public static String adAppId = "LOCAL_AD_APP";

    public static String splashID = "LOCAL_SPLASH";

    public static String nativeID = "LOCAL_NATIVE";

    public static String nativePictureID = "LOCAL_PICTURE";

    public static String rewardVideoId = "LOCAL_REWARD";

    public static int COLOR_STYLE = 0;
}
