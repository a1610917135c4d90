/*
 * Turns download state events into short notifications on the activity stored by DownloadObserver.
 * A start notice goes out when a task reaches PREPARING and a finished notice when it reaches
 * COMPELETED. Both are skipped for tasks whose download type is CacheMode.Cache. The progress,
 * failure and status callbacks do nothing, and any other state is ignored by the switch.
 */
package cn.lordevia.offprint.audio;

import cn.lordevia.offprint.download.CacheMode;
import cn.lordevia.offprint.download.TaskState;
import cn.lordevia.offprint.entity.DownloadTask;
import cn.lordevia.offprint.listener.DownloadListener;
import cn.lordevia.offprint.util.NotificationHelper;

final class DownloadProgressListener implements DownloadListener {

	@Override
	public void onDownloadProgress(DownloadTask task, int percent) {

	}

	@Override
	public void onDownloadFailed(DownloadTask task, int code) {

	}

	@Override
	public void onDownloadComplete(DownloadTask task, TaskState taskState) {
		switch (taskState) {
		case PREPARING:
			if (task.downloadType != CacheMode.Cache) {
				NotificationHelper.showTempNotification(
						DownloadObserver.activity, task.title + "开始下载~", true);
			}
			break;
		case COMPELETED:
			if (task.downloadType != CacheMode.Cache) {
				NotificationHelper.showTempNotification(
						DownloadObserver.activity,
						task.title + "下载完成~", false);
			}
			break;
		}
	}

	@Override
	public void onDownloadStatus(int status) {
	}

}
