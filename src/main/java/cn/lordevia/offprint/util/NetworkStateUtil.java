/*
 * Answers questions about the active network, so each call reads fresh state from the system. A
 * missing service or no active network counts as no connection.
 */
package cn.lordevia.offprint.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import cn.lordevia.offprint.App;

/**
 * The device's current network, from ConnectivityManager.
 */
public final class NetworkStateUtil {

    private static NetworkInfo activeNetwork() {
        ConnectivityManager cm = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null here makes every method below report no connection or type 0.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    public static boolean isWifi() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobile() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /** 1 = 2G, 2 = 3G, 3 = 4G or better, 0 = not a mobile network. */
    public static int getNetworkType() {
        NetworkInfo info = activeNetwork();
        // Unlike the checks above, this one does not require the network to be connected, so a
        // mobile network that is not connected still gets a generation.
        if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return 0;
        }
        // The subtype picks the generation; for example, HSDPA gives 2 and GPRS gives 1.
        switch (info.getSubtype()) {
        case TelephonyManager.NETWORK_TYPE_GPRS:
        case TelephonyManager.NETWORK_TYPE_EDGE:
        case TelephonyManager.NETWORK_TYPE_CDMA:
        case TelephonyManager.NETWORK_TYPE_1xRTT:
        case TelephonyManager.NETWORK_TYPE_IDEN:
            return 1;
        case TelephonyManager.NETWORK_TYPE_UMTS:
        case TelephonyManager.NETWORK_TYPE_EVDO_0:
        case TelephonyManager.NETWORK_TYPE_EVDO_A:
        case TelephonyManager.NETWORK_TYPE_HSDPA:
        case TelephonyManager.NETWORK_TYPE_HSUPA:
        case TelephonyManager.NETWORK_TYPE_HSPA:
        case TelephonyManager.NETWORK_TYPE_EVDO_B:
        case TelephonyManager.NETWORK_TYPE_EHRPD:
        case TelephonyManager.NETWORK_TYPE_HSPAP:
            return 2;
        // LTE, any newer subtype and an unknown subtype code all land here and count as 3.
        default:
            return 3;
        }
    }

    /** "WIFI", "MOBILE", ... or "UNKNOWN" without a connection. */
    public static String getNetworkTypeName() {
        NetworkInfo info = activeNetwork();
        if (info == null || !info.isConnected()) {
            return "UNKNOWN";
        }
        // The name comes from the system, such as "WIFI" or "MOBILE".
        return info.getTypeName();
    }
}
