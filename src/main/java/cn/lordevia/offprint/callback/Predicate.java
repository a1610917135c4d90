/*
 * Single-method test that reports whether an input of type T matches.
 */
package cn.lordevia.offprint.callback;

public interface Predicate<T> {
    boolean test(T input);
}
