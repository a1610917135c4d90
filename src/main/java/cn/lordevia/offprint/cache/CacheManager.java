package cn.lordevia.offprint.cache;

import android.os.Handler;

import cn.lordevia.offprint.util.AppLog;
import cn.lordevia.offprint.util.CacheEntry;

/**
 * Process-wide facade over a single CacheStore; writes and text reads are synchronized on this
 * manager.
 */
public class CacheManager {

	private CacheStore instance;

	private static CacheManager instance2;

	private CacheManager() {
		instance = new CacheStore();
	}

	/**
	 * Lazy creation is unsynchronized, so the first call should come from one thread.
	 */
	public static CacheManager getInstance() {
		if (instance2 == null) {
			instance2 = new CacheManager();
		}
		return instance2;
	}

	public synchronized void putString(String category, int version, int life,
			String key, String content) {
		instance.putString(category, version, life, key, content);
	}

	public synchronized void putBytes(String category, int version, int life,
			String key, byte[] bytes) {
		instance.putBytes(category, version, life, key, bytes);
	}

	public synchronized String getString(String category, int version, int life,
			String key, String defVal) {
		return instance.getString(category, version, life, key, defVal);
	}

	public synchronized void cleanCategory(String category) {
		AppLog.info("CacheMgr", "[cleanCategory] clean " + category);
		instance.cleanCategory(category);
	}

	/**
	 * Not synchronized, unlike the cleaning methods, so it can run alongside a put or get.
	 */
	public void cleanExpired() {
		instance.cleanExpired();
	}

	public synchronized void cleanAll() {
		AppLog.info("CacheMgr", "[cleanCategory] clean all category");
		instance.cleanAll();
	}

	public synchronized void remove(String category, String key) {
		instance.remove(category, key);
	}

	/**
	 * The lookups below are unsynchronized and can see a store that is being changed.
	 */
	public CacheEntry getEntry(String category, String key) {
		return instance.getEntry(category, key);
	}

	public String getFilePath(String category, String key) {
		return instance.getFilePath(category, key);
	}

	public void clearMemory() {
		instance.clearMemory();
	}

	public boolean isCached(String category, String key) {
		return instance.isCached(category, key);
	}

	public boolean isStale(String category, String key) {
		return instance.isStale(category, key);
	}

	/**
	 * Has an empty body: the callback is never called and the handler is ignored.
	 */
	public void computeSizes(String args[], final CacheCallback callback,
			Handler handler) {
	}

	public void releaseResources() {
		instance.releaseResources();
	}

	public synchronized String getText(String category, String key) {
		return instance.getText(category, key);
	}

	public synchronized byte[] getBytes(String category, String key) {
		return instance.getBytes(category, key);
	}
}
