/*
 * Folds an entry into a current T value, returning the next T.
 */
package cn.lordevia.offprint.callback;

public interface Reducer<T> {
    T apply(T current, Object entry);
}
