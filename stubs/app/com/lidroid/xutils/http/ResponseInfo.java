/*
 * Stand-in for the HTTP download library that ApkDownloader calls (xUtils 2, com.lidroid.xutils),
 * which no package registry serves. Only the members the callers use; the download is real, over
 * HttpURLConnection on a worker thread, with the callbacks on the main thread.
 */
package com.lidroid.xutils.http;

/** The outcome of a finished download. */
public class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
