/*
 * Callback with one method for an int progress value and one for completion.
 */
package cn.lordevia.offprint.callback;

public interface ProgressListener {
    void onProgress(int progress);

    void onComplete();
}
