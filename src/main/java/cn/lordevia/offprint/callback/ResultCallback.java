/*
 * Callback receiving either a result of type T or an error message string.
 */
package cn.lordevia.offprint.callback;

public interface ResultCallback<T> {
    void onSuccess(T data);

    void onError(String msg);
}
