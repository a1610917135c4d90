/*
 * Polling loop for MessageService: every ten minutes it resets or reschedules PushAlarm, skips
 * work while the push preference is off, and runs scheduleUpdate when the network is available and
 * an update is due.
 */
package cn.lordevia.offprint.pushservice;

import cn.lordevia.offprint.util.NetworkStateUtil;
import cn.lordevia.offprint.util.PreferenceStore;
import cn.lordevia.offprint.util.PushAlarm;
import cn.lordevia.offprint.util.UmengAnalytics;

class PushThread extends Thread {
	final MessageService service;

	PushThread(MessageService service) {
		this.service = service;
	}

	@Override
	public void run() {
		while (true) {
			try {
				if (service.wakeRequested) {
					service.wakeRequested = false;
					PushAlarm.getInstance().reset();
				} else {
					PushAlarm.getInstance().schedule(10 * 60);
				}

				if (!PreferenceStore.getBoolean("sp_push_service_control", true)) {
					Thread.sleep(10 * 60 * 1000L);
					continue;
				}
				if (NetworkStateUtil.isNetworkAvailable() && service.isUpdateDue()) {
					service.scheduleUpdate();
				}
				Thread.sleep(10 * 60 * 1000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
				UmengAnalytics.onEvent("PushNotification", "exp_sleep");
			} catch (Throwable e) {
				UmengAnalytics.onEvent("PushNotification", "exp_unknown");
			}
		}
	}
}
