/*
 * Stand-in for the HTTP download library that ApkDownloader calls (xUtils 2, com.lidroid.xutils),
 * which no package registry serves. Only the members the callers use; the download is real, over
 * HttpURLConnection on a worker thread, with the callbacks on the main thread.
 */
package com.lidroid.xutils.exception;

/** A failed download: the HTTP status, or 0 when there was none. */
public class HttpException extends Exception {

    public final int code;

    public HttpException(int code, String message) {
        super(message);
        this.code = code;
    }
}
