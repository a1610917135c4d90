/*
 * Runs the same network, space and limit checks as the cache preparer, then, only when the bean
 * has a resource path, sets its format, temp path, clamped length and track URL. The state is
 * reported as downloading before the transfer starts, and a task still without a URL fetches one
 * through fetchAntiLeechUrl instead of starting directly.
 */
package cn.lordevia.offprint.download;

import cn.lordevia.offprint.api.ApiUrls;
import cn.lordevia.offprint.util.AppLog;
import cn.lordevia.offprint.util.DateUtils;
import cn.lordevia.offprint.util.DownloadLimiter;
import cn.lordevia.offprint.util.FileUtil;
import cn.lordevia.offprint.util.NetworkStateUtil;
import cn.lordevia.offprint.util.StringUtils;

class PrepareDownloadRunnable implements Runnable {

        PrepareDownloadRunnable(Downloader task) {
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

            if (task.bean.downloadType == CacheMode.Download && DownloadLimiter.getInstance().isLimitReached()) {
                task.handleError(ErrorCode.LIMITED);
                return;
            }

            if (!StringUtils.isEmpty(task.bean.resPath)) {
                if (task.bean.bitrate == 0) {
                    task.bean.bitrate = Downloader.DEFAULT_CHUNK_COUNT;
                }
                // 格式取自资源路径的扩展名，取不到时用aac
                int index = task.bean.resPath.lastIndexOf(".");
                // Here the fallback is taken only when there is no dot; a trailing dot, as in
                // name., leaves the format empty.
                if (index < task.bean.resPath.length() && index >= 0) {
                    task.bean.format = task.bean.resPath.substring(index + 1);
                } else {
                    task.bean.format = "aac";
                }

                task.bean.cachePath = DownloadManager.getInstance()
                        .getTempFilePath(task.bean.rid, task.bean.format);
                // Clamped to the temp file size so the resume offset fits the bytes already on
                // disk.
                task.bean.downloadLen = Math.min(task.bean.downloadLen,
                        FileUtil.getFileSize(task.bean.cachePath));

                task.url = ApiUrls.buildTrackUrl(task.bean.bookId,
                        task.bean.resPath);

                AppLog.debug("下载", "url:" + task.url);
            }

            // Reported before either branch, so listeners see the downloading state even when a
            // URL still has to be fetched.
            task.notifyStateChanged(TaskState.DOWNLODING);
            if (StringUtils.isEmpty(task.url)) {
                task.fetchAntiLeechUrl();
            } else {
                task.startDownload(task.url, task.bean.cachePath);
            }
        }

        final Downloader task;
    }
