/*
 * Receives parallel arrays of cache names and their sizes.
 */
package cn.lordevia.offprint.cache;

public interface CacheCallback {
	public abstract void onSizesComputed(String[] names, long[] sizes);
}
