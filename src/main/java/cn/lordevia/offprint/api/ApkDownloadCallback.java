/*
 * Receives the outcome of an APK download started by ApkDownloader. It shows toasts, sets or
 * clears the shared ApkDownloader.idle flag, and reports success or error events under the tag
 * when the tag is not empty. On success it passes the saved file path to ApkDownloader.install,
 * which clears idle once it has run.
 */
package cn.lordevia.offprint.api;

import cn.lordevia.offprint.util.DateUtils;
import cn.lordevia.offprint.util.StringUtils;
import cn.lordevia.offprint.util.UmengAnalytics;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

final class ApkDownloadCallback extends RequestCallBack<File> {

    final String tag;
    final String filePath;

    ApkDownloadCallback(String tag, String filePath) {
        this.tag = tag;
        this.filePath = filePath;
    }

    @Override
    public void onFailure(HttpException errorResponse, String exceptionMsg) {  // 当下载失败时调用
        DateUtils.showToast("获得更多精彩失败了，是不是没联网络？");
        // Clearing idle here lets a later downloadFrom call start a new download after a failure.
        ApkDownloader.idle = true;
        if(!StringUtils.isEmpty(tag)) {
            UmengAnalytics.onEvent("DownloadTS_Error", tag);
        }
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {  // 下载进度回调
        super.onLoading(total, current, isUploading);
        // Called on each progress update, so this toast and the idle=false assignment repeat for
        // the whole download.
        DateUtils.showToast("正在下载请稍后...");
        ApkDownloader.idle = false;
    }

    @Override
    public void onSuccess(ResponseInfo<File> response) {  // 当下载成功时调用
        DateUtils.showToast("安装即有更多精彩");
        if (!StringUtils.isEmpty(tag)) {
            UmengAnalytics.onEvent("DownloadTS_Success", tag);
        }
        // The flag stays false until install resets it.
        ApkDownloader.install(filePath);
    }
}
