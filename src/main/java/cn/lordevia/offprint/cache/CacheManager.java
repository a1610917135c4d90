/*
 * Lazily created singleton that forwards every call to one CacheStore made in its constructor. The
 * writes, the string and byte reads, remove and the category cleaning calls are synchronized on
 * the manager. The entry, path, cached and stale queries, cleanExpired, clearMemory and
 * releaseResources call the store without that lock. The version and life arguments pass through
 * unchanged, so their meaning is set by the store.
 */
package cn.lordevia.offprint.cache;

import android.os.Handler;

import cn.lordevia.offprint.util.AppLog;
import cn.lordevia.offprint.util.CacheEntry;

public class CacheManager {

	private CacheStore store;

	private static CacheManager instance;

	private CacheManager() {
		store = new CacheStore();
	}

	public static CacheManager getInstance() {
		if (instance == null) {
			instance = new CacheManager();
		}
		return instance;
	}

	public synchronized void putString(String category, int version, int life,
			String key, String content) {
		store.putString(category, version, life, key, content);
	}

	public synchronized void putBytes(String category, int version, int life,
			String key, byte[] bytes) {
		store.putBytes(category, version, life, key, bytes);
	}

	public synchronized String getString(String category, int version, int life,
			String key, String defVal) {
		return store.getString(category, version, life, key, defVal);
	}

	public synchronized void cleanCategory(String category) {
		AppLog.info("CacheMgr", "[cleanCategory] clean " + category);
		store.cleanCategory(category);
	}

	/**
	 * Unlike cleanCategory and cleanAll, this runs without holding the manager's lock.
	 */
	public void cleanExpired() {
		store.cleanExpired();
	}

	public synchronized void cleanAll() {
		AppLog.info("CacheMgr", "[cleanCategory] clean all category");
		store.cleanAll();
	}

	public synchronized void remove(String category, String key) {
		store.remove(category, key);
	}

	public CacheEntry getEntry(String category, String key) {
		return store.getEntry(category, key);
	}

	public String getFilePath(String category, String key) {
		return store.getFilePath(category, key);
	}

	public void clearMemory() {
		store.clearMemory();
	}

	public boolean isCached(String category, String key) {
		return store.isCached(category, key);
	}

	public boolean isStale(String category, String key) {
		return store.isStale(category, key);
	}

	public void computeSizes(String args[], final CacheCallback callback,
			Handler handler) {
	}

	public void releaseResources() {
		store.releaseResources();
	}

	public synchronized String getText(String category, String key) {
		return store.getText(category, key);
	}

	public synchronized byte[] getBytes(String category, String key) {
		return store.getBytes(category, key);
	}
}
