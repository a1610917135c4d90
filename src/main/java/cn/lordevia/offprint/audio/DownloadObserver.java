/*
 * Subscribes one shared download listener to the event bus's download channel and keeps the
 * activity that listener shows notifications on. init registers the listener while constructing,
 * then stores the activity.
 */
package cn.lordevia.offprint.audio;

import android.support.v4.app.FragmentActivity;

import cn.lordevia.offprint.concurrent.EventBus;
import cn.lordevia.offprint.concurrent.EventType;
import cn.lordevia.offprint.listener.DownloadListener;

/**
 * 下载
 */
public final class DownloadObserver {

	private DownloadObserver() {
		registerDownloadObserver();
	}

	private static DownloadObserver instance = null;
	private static DownloadListener downloadListener = new DownloadProgressListener();
	/**
	 * DownloadProgressListener reads this to show notifications. It stays null until init has run
	 * once.
	 */
	static FragmentActivity activity;

	public static DownloadObserver init(FragmentActivity activity) {
		instance = new DownloadObserver();
		DownloadObserver.activity = activity;
		return instance;
	}

	public void registerDownloadObserver() {
		EventBus.getInstance().register(
				EventType.OBSERVER_DOWNLOAD, downloadListener);
	}

}
