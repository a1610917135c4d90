/*
 * Reacts to system broadcasts: after boot it starts MessageService through ServiceCompat so push
 * polling resumes, while a shutdown broadcast is only logged.
 */
package cn.lordevia.offprint.pushservice;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.lordevia.offprint.util.AppLog;
import cn.lordevia.offprint.util.ServiceCompat;

public class BootReciever extends BroadcastReceiver {
	private final String TAG = "BootReciever";
	private final String BOOT_ACTION = "android.intent.action.BOOT_COMPLETED";
	private final String SHUTDOWN_ACTION = "android.intent.action.ACTION_SHUTDOWN";

	@SuppressLint("NewApi")
	@Override
	public final void onReceive(Context context, Intent intent) {
		// Actions other than boot and shutdown are ignored.
		if (BOOT_ACTION.equals(intent.getAction())) {
			AppLog.debug(TAG, "state open");
			Intent kwService = new Intent(context, MessageService.class);
			ServiceCompat.startServiceInternal(context, kwService);
		} else if (SHUTDOWN_ACTION.equals(intent.getAction())) {
			AppLog.debug(TAG, "state close");
		}
	}
}
