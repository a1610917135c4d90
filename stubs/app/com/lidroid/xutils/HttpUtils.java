/*
 * Stand-in for the HTTP download library that ApkDownloader calls (xUtils 2, com.lidroid.xutils),
 * which no package registry serves. Only the members the callers use; the download is real, over
 * HttpURLConnection on a worker thread, with the callbacks on the main thread.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** The HTTP client: download() fetches url into the file target. */
public class HttpUtils {

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The library's download returns an HttpHandler that the caller can use to cancel. This stub
     * returns nothing and starts a new thread for each call, so a started download cannot be
     * stopped.
     */
    public void download(final String url, final String target, final RequestCallBack<File> callback) {
        new Thread("apk-download") {
            @Override
            public void run() {
                File file = new File(target);
                File part = new File(target + ".part");
                try {
                    if (file.getParentFile() != null) {
                        file.getParentFile().mkdirs();
                    }
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    int code = conn.getResponseCode();
                    if (code != 200) {
                        throw new HttpException(code, "HTTP " + code);
                    }
                    final long total = conn.getContentLength();
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(part);
                    byte[] buf = new byte[16384];
                    long done = 0;
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                        done += n;
                        final long current = done;
                        handler.post(new Runnable() {
                            public void run() {
                                callback.onLoading(total, current, false);
                            }
                        });
                    }
                    out.close();
                    in.close();
                    conn.disconnect();
                    file.delete();
                    if (!part.renameTo(file)) {
                        throw new HttpException(0, "cannot write " + target);
                    }
                    final ResponseInfo<File> response = new ResponseInfo<File>(file);
                    handler.post(new Runnable() {
                        public void run() {
                            callback.onSuccess(response);
                        }
                    });
                } catch (final Exception e) {
                    part.delete();
                    final HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(0, e.toString());
                    handler.post(new Runnable() {
                        public void run() {
                            callback.onFailure(error, error.getMessage());
                        }
                    });
                }
            }
        }.start();
    }
}
