/*
 * Empty generic marker interface with no methods.
 */
package cn.lordevia.offprint.api;

public interface RequestMarker<T> {

}
