/*
 * Prepares a cache-type download: it runs the network, free-space and download-limit checks,
 * stopping at the first failure via handleError, then fills in the task bean's format, temp file
 * path and resumable length before building the resource URL and starting the transfer. The bean
 * is written in place, so later steps read the values set here.
 */
package cn.lordevia.offprint.download;

import android.text.TextUtils;

import cn.lordevia.offprint.api.ApiUrls;
import cn.lordevia.offprint.util.AppLog;
import cn.lordevia.offprint.util.DateUtils;
import cn.lordevia.offprint.util.DownloadLimiter;
import cn.lordevia.offprint.util.FileUtil;
import cn.lordevia.offprint.util.NetworkStateUtil;
import cn.lordevia.offprint.util.StringUtils;

class PrepareCacheRunnable implements Runnable {

        PrepareCacheRunnable(Downloader task) {
            this.task = task;
        }

        @Override
        public void run() {
            if (!NetworkStateUtil.isNetworkAvailable()) {
                task.handleError(ErrorCode.NETWORK_DISCONNECTED);
                return;
            }

            if (DateUtils.getAvailableSpace() < 15) {
                task.handleError(ErrorCode.NOT_ENOUGH_SPACE);
                return;
            }

            // Only Download-mode tasks are held to the limiter; Cache and CAndD tasks pass this
            // check.
            if (task.bean.downloadType == CacheMode.Download && DownloadLimiter.getInstance().isLimitReached()) {
                task.handleError(ErrorCode.LIMITED);
                return;
            }


            if (!StringUtils.isEmpty(task.bean.resPath)) {
                if (task.bean.bitrate == 0) {
                    task.bean.bitrate = Downloader.DEFAULT_CHUNK_COUNT;
                }
                // 格式取自资源路径的扩展名
                int index = task.bean.resPath.lastIndexOf(".");
                // lastIndexOf gives -1 when there is no dot; for res/b.mp3 the format becomes mp3,
                // and a trailing dot yields an empty format that falls back to aac below.
                if (index < task.bean.resPath.length() && index >= 0) {
                    task.bean.format = task.bean.resPath.substring(index + 1);
                }
            }
            // 默认用aac
            if (TextUtils.isEmpty(task.bean.format)) {
                task.bean.format = "aac";
            }

            task.bean.cachePath = DownloadManager.getInstance().getTempFilePath(task.bean.rid, task.bean.format);
            // The resumable length never exceeds the temp file's real size: a recorded 5000 with a
            // 3000-byte file becomes 3000.
            task.bean.downloadLen = Math.min(task.bean.downloadLen, FileUtil.getFileSize(task.bean.cachePath));

            if (!StringUtils.isEmpty(task.bean.resPath)) {
                task.url = ApiUrls.resourceUrlByName(task.bean.categoryId, task.bean.bookId, task.bean.resPath);
            } else {
                task.url = ApiUrls.resourceUrlWithType(task.bean.categoryId, task.bean.bookId, task.bean.rid, task.bean.format);
            }
            AppLog.debug("下载", "url:" + task.url);

            task.startDownload(task.url, task.bean.cachePath);
        }

        final Downloader task;
    }
