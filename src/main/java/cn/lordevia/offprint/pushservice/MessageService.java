/*
 * Background service that polls a push server for new chapters of books in the play history and
 * posts a notification about them. onCreate starts a PushThread that, every ten minutes, calls
 * isUpdateDue and, when it is due, scheduleUpdate. scheduleUpdate asks PushClient for updated
 * books, stores the next check time under UPDATE_TIME using the minutes the server returned, and
 * shows one notification. onStartCommand sets wakeRequested, which the thread reads and clears on
 * its next pass. The static Instance and notificationManager hold the latest created service and
 * the manager used for the last notification.
 */
package cn.lordevia.offprint.pushservice;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import cn.lordevia.offprint.R;
import cn.lordevia.offprint.entity.BookInfo;
import cn.lordevia.offprint.util.AppConstants;
import cn.lordevia.offprint.util.AppLog;
import cn.lordevia.offprint.util.CacheEntry;
import cn.lordevia.offprint.util.NotificationHelper;
import cn.lordevia.offprint.util.PreferenceStore;
import cn.lordevia.offprint.util.ServiceCompat;
import cn.lordevia.offprint.util.StringUtils;
import cn.lordevia.offprint.view.MainActivity;
import cn.lordevia.offprint.view.WelcomeActivity;

import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Locale;

public class MessageService extends Service {
	private static String TAG = "MessageService";
	public static MessageService Instance;
	/**
	 * Id for the next notification; each post increments it, so after a post NOTIFY_ID - 1 is the
	 * id just used.
	 */
	private static int NOTIFY_ID = 1000;
	public static final int MSG_TYPE = 1000;
	private static NotificationManager notificationManager;
	/**
	 * Minutes after midnight at which pushes fall, compared with hours * 60 + minutes in
	 * nextPushTime; 420 / 60 gives the hour used for the next day.
	 */
	private static final int[] PUSH_HOURS = { 420, 720, 1260 };
	private final long pollInterval = 10 * 60 * 1000;
	private PushThread pollThread = null;
	private Intent launchIntent = null;
	private PendingIntent contentIntent = null;
	boolean wakeRequested = false;
	private PushClient pushClient = new PushClient();
	private Handler handler = new ServiceHandler(this);
	private final String mainActivityClass = MainActivity.class.getName();

	public static void cancelNotification() {
		if (notificationManager != null) {
			try {
				// Cancels the most recently posted notification; nothing happens before a first
				// post, since the manager is only set in showNotification.
				notificationManager.cancel(NOTIFY_ID - 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void showNotification(List<BookInfo> items) {
		try {
			long[] vibrate = { 0, 100, 200, 500 };
			// MainActivity is chosen when it is the top activity of some running task; otherwise
			// the app is entered through WelcomeActivity.
			if (isAppForeground()) { // 软件位于前台
				launchIntent = new Intent(this, MainActivity.class); // 切换到前台
			} else { // 软件不在前台，无论是否在后台运行
				launchIntent = new Intent(this, WelcomeActivity.class);
			}
			String content = buildMessage(items);
			launchIntent.putExtra(AppConstants.PUSH_MESSAGE, AppConstants.OPEN_DETAIL);
			Bundle b = new Bundle();
			b.putInt("type", MSG_TYPE);
			launchIntent.putExtras(b);
			// FLAG_CANCEL_CURRENT drops any earlier PendingIntent with request code 0, so the
			// newest extras are the ones delivered.
			contentIntent = PendingIntent.getActivity(this, 0, launchIntent, PendingIntent.FLAG_CANCEL_CURRENT);
			
			NotificationCompat.Builder builder = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.offprint_check_2).setContentTitle("更新通知").setVibrate(vibrate)
					.setContentText(content);
			builder.setAutoCancel(true);
			builder.setTicker(content);
			// The large icon is set only when the safe decode yields a bitmap; the resource is
			// then decoded again for the builder.
			if (NotificationHelper.decodeResourceSafe(getResources(), R.drawable.offprint_icon) != null) {
				builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.offprint_icon));
			}
			builder.setContentIntent(contentIntent);

			notificationManager = (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);
			notificationManager.notify(NOTIFY_ID, builder.getNotification());
			// Posting under a new id and cancelling the previous one keeps a single update
			// notification: post 1000 and cancel 999, then post 1001 and cancel 1000.
			notificationManager.cancel(NOTIFY_ID - 1);
			NOTIFY_ID++;
			MobclickAgent.onResume(getApplicationContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void scheduleUpdate() {
		PushResult result = pushClient.fetchPending();
		if (result == null) {
			// No result (empty history, network failure or a reply under 16 bytes) still moves the
			// next check one hour ahead.
			scheduleUpdateAfter(0);
			return;
		}
		// The server's delay in minutes is added to the one-hour base, so a status of 120 puts the
		// next check three hours out.
		scheduleUpdateAfter(result.status);
		if (result.items != null && result.items.size() > 0) {
			showNotification(result.items);
		}
	}

	private String buildMessage(List<BookInfo> items) {
		if (items == null)
			return StringUtils.Empty;

		if (items.size() == 1) {
			BookInfo bi = items.get(0);
			if (bi == null)
				return StringUtils.Empty;

			// One book: its title plus its rank, which decodeResponse set to the number of new
			// chapters.
			return String.format(
					Locale.getDefault(), 
					"你订阅的%s更新了%d集", 
					bi.title, 
					bi.rank);
		} else {
			// Several books: their titles joined with 、 and no count.
			StringBuilder title = new StringBuilder();
			title.append("你订阅的");
			title.append(items.get(0).title);
			for (int i = 1; i < items.size(); i++) {
				title.append("、");
				title.append(items.get(i).title);
			}
			title.append("更新了");
			return title.toString();
		}
	}

	public static CacheEntry nextPushTime() {
		// Find the next push hour
		CacheEntry time = new CacheEntry();

		// Current time as minutes of the day: 10:30 gives 630, the first slot after it is 720, and
		// 90 minutes are added.
		int t = time.getHours() * 60 + time.getMinutes();
		for (int p : PUSH_HOURS) {
			if (p > t) {
				time.add(60, p - t);
				PreferenceStore.putString(AppConstants.PUSH_TIME, time.format());
				return time;
			}
		}
		// Past the last slot, the time moves to the first slot's hour with minute 0 on the next
		// day.
		time.setHours(PUSH_HOURS[0] / 60);
		time.setMinutes(0);
		time.add(86400, 1);
		PreferenceStore.putString(AppConstants.PUSH_TIME, time.format());
		return time;
	}

	public static CacheEntry scheduleUpdateAfter(int minutes) {
		CacheEntry time = new CacheEntry();
		// Next check is now plus one hour plus minutes; isUpdateDue compares against this stored
		// string.
		time.add(3600, 1);
		time.add(60, minutes);
		PreferenceStore.putString(AppConstants.UPDATE_TIME, time.format());
		return time;
	}

	private boolean isAppForeground() {
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		if (am == null)
			return false;

		List<ActivityManager.RunningTaskInfo> appProcesses = am.getRunningTasks(Integer.MAX_VALUE);
		if (appProcesses == null)
			return false;

		for (ActivityManager.RunningTaskInfo info : appProcesses) {
			if (mainActivityClass.equals(info.topActivity.getClassName())) {
				return true;
			}
		}

		return false;
	}

	final boolean isUpdateDue() {
		String lastUpdateTime = PreferenceStore.getString(AppConstants.UPDATE_TIME, StringUtils.Empty);
		// With no stored time, a time one hour ahead is stored and the check runs at once.
		if (StringUtils.isEmpty(lastUpdateTime)) {
			scheduleUpdateAfter(0);
			return true;
		}
		CacheEntry lastUpdate = new CacheEntry(lastUpdateTime);
		CacheEntry now = new CacheEntry();
		// Due only once the current time is past the stored one.
		return now.after(lastUpdate);
	}

	@Override
	public final IBinder onBind(Intent intent) {
		// Binding is not supported; the service is only started.
		return null;
	}

	@Override
	public final void onCreate() {
		super.onCreate();
		pollThread = new PushThread(this);
		// The polling thread loops without end and is started before Instance is set.
		pollThread.start();
		Instance = this;
	}

	@Override
	public final void onDestroy() {
		// 服务被销毁时重新启动自身
		Intent kwService = new Intent(this, MessageService.class);
		// Starts the service again as it is destroyed, so polling goes on.
		ServiceCompat.startServiceInternal(this, kwService);
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Each start command tells the thread to reset PushAlarm on its next pass instead of
		// scheduling it.
		wakeRequested = true;
		AppLog.debug(TAG, "onStartCommand");
		return super.onStartCommand(intent, flags, startId);
	}
}
