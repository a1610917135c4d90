/*
 * Receives a value decoded from the cache, posted on the main thread before any network fetch.
 */
package cn.lordevia.offprint.api;

public interface ResultCallback<T>{
    public abstract void onResult(T result);
}
