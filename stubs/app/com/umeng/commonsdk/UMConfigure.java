/*
 * Stand-in for the analytics SDK's UMConfigure, which no package registry serves. Analytics itself is
 * the served MobclickAgent, so there is nothing left to set up here.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    /** The app key and channel come from the manifest's meta-data, which MobclickAgent reads. */
    public static void init(Context context, int deviceType, String pushSecret) {
    }
}
