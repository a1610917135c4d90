/*
 * Stand-in for the obfuscated HTTP download library that ApkDownloader calls (d.b.a.*), which no
 * package registry serves. Same names and members as the callers use; the download is real, over
 * HttpURLConnection on a worker thread, with the callbacks on the main thread.
 */
package d.b.a.o;

/** The outcome of a finished download. */
public class h<T> {

    public final T result;

    public h(T result) {
        this.result = result;
    }
}
