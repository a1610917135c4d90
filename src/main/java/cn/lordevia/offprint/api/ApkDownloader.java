/*
 * Starts at most one guarded APK download at a time, using the static idle flag, and installs the
 * downloaded file. downloadFrom claims the flag, and doDownload hands the URL and a path in the
 * download directory to the xUtils HttpUtils. ApkDownloadCallback then calls install, or resets
 * idle on failure. install opens the package installer through a content URI from FileUtil and
 * resets idle whether or not the launch succeeds.
 */
package cn.lordevia.offprint.api;

import android.content.Intent;

import cn.lordevia.offprint.App;
import cn.lordevia.offprint.entity.BookInfo;
import cn.lordevia.offprint.util.DateUtils;
import cn.lordevia.offprint.util.FileUtil;
import cn.lordevia.offprint.util.ResourceUtils;
import cn.lordevia.offprint.util.StorageUtils;
import cn.lordevia.offprint.util.UmengAnalytics;

import com.lidroid.xutils.HttpUtils;

import java.io.File;
import cn.lordevia.offprint.R;

public class ApkDownloader {

    /**
     * Shared with ApkDownloadCallback; true means no download is running.
     */
    static boolean idle = true;

    public static String apkPath(String tag) {
        // Example: tag "abc" gives <download dir>/abc.apk, so two calls with the same tag write to
        // the same file.
        return StorageUtils.getDirectory(StorageUtils.KWDIR_DOWNLOAD) + File.separator + tag+".apk";
    }

    public static boolean download(String tag) {
        // The URL is looked up under the key "DownloadAPK_Url", with the literal passed as the
        // default.
        return downloadFrom(tag, UmengAnalytics.loadCachedOrRequest("DownloadAPK_Url", "http://openbox.mobilem.360.cn/index/d/sid/3186920"));
    }

    public static boolean downloadFrom(String tag, String url) {
        String path = apkPath(tag);
        if (idle) {
            // The flag is set before the request is queued. A second call returns false with a
            // toast until the callback or install resets it.
            idle = false;
            return doDownload(tag, url, path);
        } else {
            DateUtils.showToast("正在下载");
            return false;
        }
    }

    private static boolean doDownload(String tag, String url, String path) {
        new HttpUtils().download(
                url,
                path,              // save path
                new ApkDownloadCallback(tag, path));
        // Returns true once the request is handed off, not when the download finishes; the outcome
        // arrives through ApkDownloadCallback.
        return true;
    }

    public static void install(String path) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK is needed because the activity is started from the application object
            // rather than an Activity. The read grant lets the installer open the file behind the
            // content URI.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(FileUtil.getUriForFile(App.getInstance(), new File(path)), "application/vnd.android.package-archive");
            App.getInstance().startActivity(intent);
        } catch (Exception e) {
            idle = true;
            e.printStackTrace();
        }
        // Reached after both the normal and the exception path, so idle is reset whenever install
        // runs.
        idle = true;
    }

    public static boolean downloadDefault(String tag, BookInfo book) {
        // The file name comes from the apk_name string resource, not the tag. This method neither
        // checks nor claims idle, though the callback still updates it.
        String path = apkPath(ResourceUtils.getAppString(R.string.apk_name));
        return doDownload(tag, "http://openbox.mobilem.360.cn/index/d/sid/3186920", path);
    }
}
