/*
 * Stand-in for the obfuscated HTTP download library that ApkDownloader calls (d.b.a.*), which no
 * package registry serves. Same names and members as the callers use; the download is real, over
 * HttpURLConnection on a worker thread, with the callbacks on the main thread.
 */
package d.b.a.n;

/** A failed download: the HTTP status, or 0 when there was none. */
public class c_2 extends Exception {

    public final int code;

    public c_2(int code, String message) {
        super(message);
        this.code = code;
    }
}
