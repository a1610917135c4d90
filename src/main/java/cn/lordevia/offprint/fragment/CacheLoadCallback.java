/*
 * Error callback for a ContentStateFragment request. It acts only while the fragment has no
 * content loaded yet.
 */
package cn.lordevia.offprint.fragment;

import cn.lordevia.offprint.cache.CacheManager;
import cn.lordevia.offprint.net.HttpResult;
import cn.lordevia.offprint.api.ErrorCallback;
import cn.lordevia.offprint.api.RequestConfig;
import cn.lordevia.offprint.codec.JsonCodec;
import cn.lordevia.offprint.util.JsonFallback;

import org.json.JSONObject;

/**
 * On a failed request, shows the encrypted HTTP cache or, failing that, the default data.
 */
class CacheLoadCallback implements ErrorCallback {

    final ContentStateFragment fragment;
    final RequestConfig request;

    CacheLoadCallback(ContentStateFragment contentStateFragment, RequestConfig requestConfig) {
        this.fragment = contentStateFragment;
        this.request = requestConfig;
    }

    @Override
    public void onError(HttpResult err) {
        if (!this.fragment.contentLoaded) {

            JSONObject jsonObject = null;
            // The entry is looked up in the HTTP_CACHE area under the request's own cache key; a
            // null or empty entry skips parsing.
            byte[] cache = CacheManager.getInstance().getBytes("HTTP_CACHE", request.getCacheKey());
            // A parse failure is printed and swallowed, so the fallback below still runs.
            try {
                if (cache != null && cache.length > 0)
                    jsonObject = JsonCodec.getInstance().parse(cache);

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (jsonObject == null)
                jsonObject = JsonFallback.load(this.request);

            // The JSON is handed over with a null continuation. When neither the cache nor the
            // fallback yields JSON, nothing is called and the fragment keeps its current state.
            if (jsonObject != null) {
                this.fragment.handleResponse(jsonObject, null);
            }
        }
    }
}
