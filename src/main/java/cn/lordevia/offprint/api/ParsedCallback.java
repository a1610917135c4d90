/*
 * Receives a freshly fetched, decoded value and a continuation that may be null; calling resume
 * caches the value.
 */
package cn.lordevia.offprint.api;

public interface ParsedCallback<T>{
        void onParsed(T result, Continuation task);
}
