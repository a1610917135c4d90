/*
 * Keeps sign strings in PreferenceStore under a request's cache key. Blank keys are ignored on
 * clear and write. Blank values are not written, so an earlier sign survives.
 */
package cn.lordevia.offprint.api;

import cn.lordevia.offprint.util.PreferenceStore;
import cn.lordevia.offprint.util.StringUtils;

public class RequestCache {

	public static void clearCache(String cacheKey) {

        if(StringUtils.isBlank(cacheKey)) return;
        PreferenceStore.remove(cacheKey);
	}

	public static String readCache(String cacheKey) {
		return PreferenceStore.getString(cacheKey);
	}

	public static void writeCache(String _cacheKey, String result) {
		if(!StringUtils.isBlank(_cacheKey) && !StringUtils.isBlank(result))
            PreferenceStore.putString(_cacheKey, result);
	}
}
