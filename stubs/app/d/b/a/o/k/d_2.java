/*
 * Stand-in for the obfuscated HTTP download library that ApkDownloader calls (d.b.a.*), which no
 * package registry serves. Same names and members as the callers use; the download is real, over
 * HttpURLConnection on a worker thread, with the callbacks on the main thread.
 */
package d.b.a.o.k;

/** Download callbacks: e on failure, f on progress, h on success. */
public abstract class d_2<T> {

    public abstract void e(d.b.a.n.c_2 error, String message);

    /** Progress: total bytes (-1 if unknown), bytes so far, and whether it is an upload. */
    public void f(long total, long current, boolean isUploading) {
    }

    public abstract void h(d.b.a.o.h<T> response);
}
