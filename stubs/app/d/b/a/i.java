/*
 * Stand-in for the obfuscated HTTP download library that ApkDownloader calls (d.b.a.*), which no
 * package registry serves. Same names and members as the callers use; the download is real, over
 * HttpURLConnection on a worker thread, with the callbacks on the main thread.
 */
package d.b.a;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** The HTTP client: t() downloads url into the file target. */
public class i {

    private final Handler handler = new Handler(Looper.getMainLooper());

    public void t(final String url, final String target, final d.b.a.o.k.d_2<File> callback) {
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
                        throw new d.b.a.n.c_2(code, "HTTP " + code);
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
                                callback.f(total, current, false);
                            }
                        });
                    }
                    out.close();
                    in.close();
                    conn.disconnect();
                    file.delete();
                    if (!part.renameTo(file)) {
                        throw new d.b.a.n.c_2(0, "cannot write " + target);
                    }
                    final d.b.a.o.h<File> response = new d.b.a.o.h<File>(file);
                    handler.post(new Runnable() {
                        public void run() {
                            callback.h(response);
                        }
                    });
                } catch (final Exception e) {
                    part.delete();
                    final d.b.a.n.c_2 error = e instanceof d.b.a.n.c_2 ? (d.b.a.n.c_2) e : new d.b.a.n.c_2(0, e.toString());
                    handler.post(new Runnable() {
                        public void run() {
                            callback.e(error, error.getMessage());
                        }
                    });
                }
            }
        }.start();
    }
}
