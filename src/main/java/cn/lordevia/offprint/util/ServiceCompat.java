/*
 * Starts a service in the way the running Android version allows: through startForegroundService
 * from Android O onward, and through startService before that. Null arguments make it return
 * without doing anything, and start failures are logged at debug level instead of thrown.
 */
package cn.lordevia.offprint.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public final class ServiceCompat {

	private static final String TAG = "ServiceCompatUtils";

	/**
	 * 工具类不允许创建实例
	 */
	private ServiceCompat() {
	}

	public static boolean isAndroidOAndAbove() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
	}

	/**
	 * 按系统版本启动服务，O及以上使用startForegroundService
	 * 
	 * @param context
	 * @param startServiceIntent
	 */
	public static void startServiceCompat(Context context, Intent startServiceIntent) {
		if (context == null || startServiceIntent == null) {
			return;
		}

		if (isAndroidOAndAbove()) {
			// The platform requires a service started this way to call startForeground shortly
			// after it starts.
			startForegroundServiceInternal(context, startServiceIntent);
		} else {
			startServiceInternal(context, startServiceIntent);
		}
	}

	@TargetApi(26)
	private static void startForegroundServiceInternal(Context context, Intent startServiceIntent) {
		if (context == null || startServiceIntent == null) {
			return;
		}

		try {
			context.startForegroundService(startServiceIntent);
		} catch (Exception e) {
			AppLog.debug(TAG, "startForegroundService failed, intent = " + startServiceIntent);
		}
	}

	public static void startServiceInternal(Context context, Intent startServiceIntent) {
		if (context == null || startServiceIntent == null) {
			return;
		}

		try {
			context.startService(startServiceIntent);
		} catch (Exception e) {
			AppLog.debug(TAG, "startService failed, intent = " + startServiceIntent);
		}
	}
}
