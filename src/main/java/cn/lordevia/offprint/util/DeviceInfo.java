/*
 * Copies the screen width and the channel meta-data into static fields when init runs; until then
 * they keep 720 and the empty string.
 */
package cn.lordevia.offprint.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Screen width and install channel, read once at start.
 */
public final class DeviceInfo {

    public static int WIDTH = 720;

    public static String UMENG_CHANNEL = "";

    public static void init(Context context) {
        WIDTH = context.getResources().getDisplayMetrics().widthPixels;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                // A manifest without this key yields the text "null" here, because String.valueOf
                // turns a null value into that text.
                UMENG_CHANNEL = String.valueOf(info.metaData.get("UMENG_CHANNEL"));
            }
        } catch (Exception ignored) {
        }
    }
}
