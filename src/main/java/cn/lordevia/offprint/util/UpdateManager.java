package cn.lordevia.offprint.util;

import cn.lordevia.offprint.App;
import cn.lordevia.offprint.api.ApiUrls;
import cn.lordevia.offprint.api.ApkDownloader;
import cn.lordevia.offprint.net.HttpResult;
import cn.lordevia.offprint.net.HttpSession;

import org.json.JSONObject;

/**
 * The app's self-update: the latest version from the server ({"versionCode":..,"versionName":..,
 * "url":..}), remembered in preferences, and its APK through ApkDownloader.
 */
public final class UpdateManager {

    private static final String PREF_CODE = "sp_latest_version_code";
    private static final String PREF_NAME = "sp_latest_version_name";
    private static final String PREF_URL = "sp_latest_version_url";

    private static final UpdateManager instance = new UpdateManager();

    public static UpdateManager getInstance() {
        return instance;
    }

    /** The version code the last check found; 0 before any check. */
    public int getLatestVersionCode() {
        // Read from preferences, so the last check's result survives restarts.
        return PreferenceStore.getInt(PREF_CODE, 0);
    }

    public String getLatestVersionName() {
        return PreferenceStore.getString(PREF_NAME, "");
    }

    static int installedVersionCode() {
        try {
            return App.getInstance().getPackageManager().getPackageInfo(App.getInstance().getPackageName(), 0).versionCode;
        } catch (Exception e) {
            // With 0 here, any stored code above 0 counts as newer.
            return 0;
        }
    }

    /**
     * Asks the server in the background and answers on the main thread; with a null callback it
     * only refreshes the remembered version.
     */
    public void checkUpdate(final UpdateCheckCallback callback) {
        TaskRunner.submit(TaskType.NET, new Runnable() {
            @Override
            public void run() {
                HttpResult result = new HttpSession().get(ApiUrls.versionUrl());
                try {
                    // A body that is not JSON, or one without versionCode, throws before anything
                    // is stored, so the previous values stay.
                    JSONObject json = new JSONObject(result.getBody());
                    PreferenceStore.putInt(PREF_CODE, json.getInt("versionCode"));
                    // A missing name or URL is stored as an empty string.
                    PreferenceStore.putString(PREF_NAME, json.optString("versionName"));
                    PreferenceStore.putString(PREF_URL, json.optString("url"));
                } catch (Exception e) {
                    AppLog.warn("UpdateManager", "version check failed: " + result.message);
                }
                // After a failed check the callback still runs and compares the previously stored
                // code.
                if (callback == null) {
                    return;
                }
                App.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main thread and reads the stored code at that moment.
                        callback.onUpdateChecked(getLatestVersionCode() > installedVersionCode());
                    }
                });
            }
        });
    }

    private String apkTag() {
        // The tag follows the latest code ("update_123"), so an APK downloaded for an older
        // version is not counted as downloaded.
        return "update_" + getLatestVersionCode();
    }

    public boolean isApkDownloaded() {
        // An empty file counts as not downloaded.
        return FileUtil.hasContent(ApkDownloader.apkPath(apkTag()));
    }

    /** Opens the installer on the downloaded APK; silent is kept by the callers and has no effect here. */
    public void installApk(boolean silent) {
        ApkDownloader.install(ApkDownloader.apkPath(apkTag()));
    }

    /** Downloads the latest APK, which ApkDownloader installs when it is complete. */
    public void downloadApk(boolean silent) {
        // The URL from the last check, or an empty string if none was stored.
        ApkDownloader.downloadFrom(apkTag(), PreferenceStore.getString(PREF_URL, ""));
    }
}
