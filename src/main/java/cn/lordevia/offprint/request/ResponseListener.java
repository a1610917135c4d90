package cn.lordevia.offprint.request;

/**
 * Receives the answer of a request.
 */
public interface ResponseListener<T> {
    void onResponse(T result);
}
