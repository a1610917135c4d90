/*
 * Builds and posts the music playback notification and short-lived temporary notifications.
 * buildNotification fills custom small and expanded layouts with the title, the artist and a
 * cached cover. It wires the layout buttons to package-scoped broadcasts that
 * NotificationActionReceiver handles once registerActionReceiver has run. On old API levels or on
 * any exception it falls back to buildSimpleNotification. showNotification posts the result under
 * NOTIFICATION_ID, so each call replaces the previous playback notification instead of adding
 * another.
 */
package cn.lordevia.offprint.util;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import cn.lordevia.offprint.App;
import cn.lordevia.offprint.view.MainActivity;

import cn.lordevia.offprint.R;

/**
 * 状态栏通知相关工具类
 * 
 */
@SuppressLint("NewApi")
public class NotificationHelper {

	/**
	 * 显示通知的任务id
	 */
	public static final int NOTIFICATION_ID = 67329;
	/**
	 * 显示临时Notification的id
	 */
	private static final int TEMP_NOTIFICATION_ID = 67330;
	/**
	 * A second id lets two temporary notifications exist apart from each other;
	 * showTempNotification picks one by its flag.
	 */
	private static final int TEMP_NOTIFICATION_ID_2 = 67331;
	
    /**
     * These strings serve both as the button Intent actions and as the filter actions in
     * registerActionReceiver, so the two must stay identical.
     */
    static final String PLAY_PAUSE_ACTION = "PlayPauseBtn_xq_Broadcast";
    static final String PREV_ACTION = "PreBtn_xq_Broadcast";
    static final String NEXT_ACTION = "NextBtn_xq_Broadcast";
    static final String EXIT_ACTION = "Exit_xq_Broadcast";
    
	/**
	 * One shared receiver instance, so each unregister call targets the same object that an
	 * earlier call registered.
	 */
	private static BroadcastReceiver actionReceiver = new NotificationActionReceiver();

	/**
	 * Overwritten by each call to buildNotification that takes the custom-layout path.
	 */
	public static Notification noti;
	/**
	 * 取消Notification
	 * @param context
	 */
	public static void cancelNotification(Context context){
		try {
			NotificationManager mNotificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// cancelAll removes every notification this app has posted, not only the playback one.
			mNotificationManager.cancelAll();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 创建播放控制的Notification，封面图片已缓存时显示封面
	 * 
	 * @param imgUrl 封面图片
	 * @param songName 歌曲名称
	 * @param artist 艺术家
	 */
	public static Notification buildNotification(String imgUrl, String songName, String artist) {

		Notification notification = null;
		Context context = App.getInstance();
		Bitmap cover = null;
		try {
			int apiLevel = Build.VERSION.SDK_INT;
			// API 14 and above take the custom-layout path; older levels go straight to the simple
			// builder.
			if (apiLevel >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				registerActionReceiver(context);

				Intent playPauseIntent =new Intent(PLAY_PAUSE_ACTION);
				playPauseIntent.setPackage(context.getPackageName());
				
				Intent nextIntent =new Intent(NEXT_ACTION);
				nextIntent.setPackage(context.getPackageName());
				
				Intent preIntent =new Intent(PREV_ACTION);
				preIntent.setPackage(context.getPackageName());
				
				Intent exitIntent =new Intent(EXIT_ACTION);
				exitIntent.setPackage(context.getPackageName());
				
				
				// All four use request code 0 yet stay distinct because their Intents differ by
				// action; with equal actions they would resolve to one PendingIntent.
				PendingIntent playPausePendingIntent = PendingIntent.getBroadcast(context, 0,
						playPauseIntent, 0);
				
				PendingIntent nextPendingIntent = PendingIntent.getBroadcast(context, 0,
						nextIntent, 0);
				
				PendingIntent prePendingIntent = PendingIntent.getBroadcast(context, 0,
						preIntent, 0);
				
				PendingIntent exitPendingIntent = PendingIntent.getBroadcast(context, 0,
						exitIntent, 0);
			
				// 创建一个启动其他Activity的Intent
				Intent launchIntent = new Intent(context, MainActivity.class);
				launchIntent.setPackage(context.getPackageName());
				
				// 创建远程视图
				RemoteViews contentView = new RemoteViews(context.getPackageName(),
						R.layout.notification_small);
				
				cover = loadCoverBitmap(context, imgUrl);
				// 处理添加控制面板的通知按钮的逻辑
				if (apiLevel > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
					if (apiLevel >= Build.VERSION_CODES.O) {

						NotificationManager notificationManager = (NotificationManager) App.getInstance()
								.getSystemService(Context.NOTIFICATION_SERVICE);

						// The package name doubles as the channel id. Low importance with no sound
						// keeps track changes silent.
						String channelId = context.getPackageName();
						NotificationChannel mChannel = new NotificationChannel(channelId, ResourceUtils.getAppString(R.string.app_name),
								NotificationManager.IMPORTANCE_LOW);
						mChannel.setSound(null, null);
						if (notificationManager != null) {
							notificationManager.createNotificationChannel(mChannel);
						}
						noti = new Notification.Builder(context, channelId)
								.setSmallIcon(R.drawable.ic_notification)
								.build();
					} else {
						noti = new Notification.BigTextStyle(
								new Notification.Builder(context).setSmallIcon(R.drawable.ic_notification))
								.build();
					}

					RemoteViews bigContentView = new RemoteViews(context.getPackageName(),
							R.layout.notification_big);
					noti.bigContentView = bigContentView;
					noti.bigContentView.setOnClickPendingIntent(R.id.statubar_playpause, playPausePendingIntent);
					noti.bigContentView.setOnClickPendingIntent(R.id.statubar_next, nextPendingIntent);
					noti.bigContentView.setOnClickPendingIntent(R.id.statubar_pre, prePendingIntent);
					noti.bigContentView.setOnClickPendingIntent(R.id.statubar_exit, exitPendingIntent);
					
					// 设置通知里的歌名和歌手
					if (!StringUtils.isEmpty(songName)) {
						noti.bigContentView.setTextViewText(R.id.statubar_title, songName);
						noti.bigContentView.setTextViewText(R.id.statubar_artist, artist);
					}

					if (cover!=null) {
						noti.bigContentView.setImageViewBitmap(R.id.statubar_cover, cover);
					}
				} else {
					noti = new Notification();
				}
					 
				// FLAG_NO_CLEAR keeps the user's clear-all action from removing the notification.
				noti.flags = Notification.FLAG_NO_CLEAR;
				noti.tickerText = ResourceUtils.getAppString(R.string.app_name);
				noti.icon = R.drawable.notify_icon;// 通知的图标
				noti.contentView = contentView;

				// 注册点击状态栏的Intent
				noti.contentView.setOnClickPendingIntent(R.id.statubar_playpause, playPausePendingIntent);
				noti.contentView.setOnClickPendingIntent(R.id.statubar_next, nextPendingIntent);
				PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
						launchIntent, 0);
				noti.contentIntent = contentIntent;// 点击通知要显示的内容

				// 歌名和歌手都不为空时才设置文字
				if (!StringUtils.isEmpty(songName) && !StringUtils.isEmpty(artist)) {
					noti.contentView.setTextViewText(R.id.statubar_title, songName);
					noti.contentView.setTextViewText(R.id.statubar_artist, artist);
				}

				if (cover!=null) {
					noti.contentView.setImageViewBitmap(R.id.statubar_cover, cover);
				}
				notification = noti;
			} else {
				notification = buildSimpleNotification(context, songName);
			}
		} catch (Exception e) {
			notification = buildSimpleNotification(context, songName);
		} 

		return notification;
	}
	
	/**
	 * Looks up the cover in the image loader's disk cache under the name Md5FileNameGenerator
	 * gives the URL, so it is found only when the cache names its files the same way. An empty URL
	 * gives the app's notification drawable, and a URL with no cached file gives null. A decode
	 * error or out-of-memory falls back to the drawable, and a second out-of-memory gives null.
	 */
	public static Bitmap loadCoverBitmap(Context context, String imgUrl) {

		Bitmap cover = null;

		if (!StringUtils.isEmpty(imgUrl)) {

			// 按url生成的文件名查找已缓存的图片
			String imgName = new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator().generate(imgUrl);
			String coverPath = com.nostra13.universalimageloader.core.ImageLoader.getInstance().getDiskCache()
					.getDirectory().getAbsolutePath() + "/" + imgName;

			if (FileUtil.exists(coverPath)) {
				try {
					// 按采样率解码缓存的封面图片
					BitmapFactory.Options options = new BitmapFactory.Options();
					// inSampleSize shrinks the decoded bitmap: a value of 2 halves each side and
					// quarters the memory.
					options.inSampleSize = ImageUtils.calculateInSampleSize(coverPath);

					cover = BitmapFactory.decodeFile(coverPath, options);
					cover = Bitmap.createBitmap(cover);
				} catch (Exception e) {
					e.printStackTrace();
					cover = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notification);
				} catch (OutOfMemoryError oom) {
					System.gc();
					try {
						cover = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notification);
					} catch (OutOfMemoryError retryOom) {
						cover = null;
					}
				}
			}
		}else{
			cover = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notification);
		}
		
		return cover;
	}
	
	/**
	 * Tries once more after requesting garbage collection, and returns null instead of throwing if
	 * memory is still short.
	 */
	public static Bitmap decodeResourceSafe(Resources res, int resId) {
		Bitmap bitmap = null;
		try {
			bitmap = decodeResource(res, resId);
		} catch (OutOfMemoryError e) {
			System.gc();
			try {
				bitmap = decodeResource(res, resId);
			} catch (OutOfMemoryError e1) {
				bitmap = null;
			}
		}
		return bitmap;
	}

	/**
	 * 创建一个仅仅包含简单歌曲信息的Notification
	 * 
	 * @param songName
	 */
	public static Notification buildSimpleNotification(Context context, String songName) {

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setSmallIcon(R.drawable.notify_icon);
		builder.setContentTitle(ResourceUtils.getAppString(R.string.app_name));
		builder.setOngoing(true);

		// Without a song name, only the app name is shown and no ticker is set.
		if (!StringUtils.isEmpty(songName)) {
			builder.setContentText(songName);
			builder.setTicker("正在播放: " + songName);
		}

		// 使用drawable中的默认图片做为大图标
		Bitmap logo = decodeResourceSafe(context.getResources(), R.drawable.ic_notification);

		// The large icon is set only when the trial decode succeeded.
		if (logo!=null) {
			builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
					R.drawable.ic_notification));
		}

		// 创建一个启动其他Activity的Intent
		Intent launchIntent = new Intent(context, MainActivity.class);
		launchIntent.setPackage(context.getPackageName());
		
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, launchIntent, 0);
		builder.setContentIntent(contentIntent);
		return builder.getNotification();
	}
	
	/**
	 * 取得resource资源的bitmap对象
	 * @param res
	 * @param resId
	 * @return
	 */
	private static Bitmap decodeResource(Resources res, int resId) {

		return BitmapFactory.decodeResource(res, resId);
	}
	
	/**
	 * 显示临时的Notification，发出后立即取消
	 * @param context
	 * @param message
	 */
	public static void showTempNotification(Context context, String message, boolean flag) {
		
		try {
			NotificationManager noticeMan = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(),
					PendingIntent.FLAG_IMMUTABLE);
			
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
					.setSmallIcon(R.drawable.notify_temp_icon)
					.setContentTitle(ResourceUtils.getAppString(R.string.app_name));
			builder.setAutoCancel(true);
			builder.setTicker(message);
			builder.setContentIntent(pendingIntent);
			
			
			
			NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			//当flag为true时，使用ID为TEMP_NOTIFICATION_ID 来显示临时Notification
			if(flag){
				// Posting and at once cancelling under the same id removes the notification right
				// after it is posted.
				nm.notify(TEMP_NOTIFICATION_ID, builder.getNotification());
				nm.cancel(TEMP_NOTIFICATION_ID);
			}else{
				nm.notify(TEMP_NOTIFICATION_ID_2, builder.getNotification());
				nm.cancel(TEMP_NOTIFICATION_ID_2);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private static void registerActionReceiver(Context context) {
		// 注册接收广播的intent
		IntentFilter filter = new IntentFilter();
		filter.addAction(PLAY_PAUSE_ACTION);
		filter.addAction(NEXT_ACTION);
		filter.addAction(PREV_ACTION);
		filter.addAction(EXIT_ACTION);

		// Registered once: an earlier registration is dropped first, so a click is not handled twice.
		try {
			context.unregisterReceiver(actionReceiver);
		} catch (IllegalArgumentException notRegistered) {
		}
		context.registerReceiver(actionReceiver, filter);
	}
	
	
	/**
	 * 显示播放控制的notification
	 * 
	 * @param imgUrl
	 * @param songName
	 * @param artist
	 * 
	 */
	public static void showNotification(String imgUrl, String songName, String artist) {

		Context context = App.getInstance();

		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// 创建Notification对象
		Notification noti = buildNotification(imgUrl, songName, artist);
		// 发出通知，和上面同一个id则显示一个
		try {
			// Uses the same id as earlier calls, so this replaces the playback notification on
			// screen. A failure to post is only printed.
			notificationManager.notify(NOTIFICATION_ID, noti);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
