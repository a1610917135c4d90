/*
 * Stand-in for the HTTP download library that ApkDownloader calls (xUtils 2, com.lidroid.xutils),
 * which no package registry serves. Only the members the callers use; the download is real, over
 * HttpURLConnection on a worker thread, with the callbacks on the main thread.
 */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/** Download callbacks: onFailure, onLoading (progress) and onSuccess. */
public abstract class RequestCallBack<T> {

    public abstract void onFailure(HttpException error, String message);

    /** Progress: total bytes (-1 if unknown), bytes so far, and whether it is an upload. */
    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> response);
}
