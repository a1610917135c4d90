package cn.lordevia.offprint.localdata;

import org.json.JSONObject;

import cn.lordevia.offprint.api.ErrorCallback;
import cn.lordevia.offprint.api.RequestConfig;
import cn.lordevia.offprint.cache.CacheManager;
import cn.lordevia.offprint.entity.BookInfo;
import cn.lordevia.offprint.net.HttpResult;
import cn.lordevia.offprint.codec.JsonCodec;
import cn.lordevia.offprint.util.JsonFallback;

/**
 * Error path of a book-list fetch: it only supplies data when nothing has been loaded yet, so an
 * earlier success is never overwritten.
 */
class BookListCacheFallback implements ErrorCallback {
    final BookListLoader outer;
    final RequestConfig request;
    final cn.lordevia.offprint.callback.ResultCallback callback;
    final BookInfo book;

    BookListCacheFallback(BookListLoader loader, RequestConfig requestConfig, cn.lordevia.offprint.callback.ResultCallback resultCallback, BookInfo bookInfo) {
        outer = loader;
        request = requestConfig;
        callback = resultCallback;
        book = bookInfo;
    }

    @Override
    public void onError(HttpResult error) {
        if (outer.loaded) return;
        // On failure, read the encrypted HTTP cache, else the fallback data for the request
        JSONObject cache = null;
        // Cached bytes are stored by JsonCodec under the request's cache key; a missing or
        // zero-length entry is skipped.
        byte[] cached = CacheManager.getInstance().getBytes("HTTP_CACHE", request.getCacheKey());
        if (cached != null && cached.length > 0) {
            try {
                cache = JsonCodec.getInstance().parse(cached);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (cache == null) {
            cache = JsonFallback.load(request);
        }
        // If neither source yields JSON the callback gets the request's error.
        if (cache != null) {
            outer.parseResponse(callback, cache, book.tableId, false, null);
        } else {
            outer.notifyError(callback, error.message);
        }
    }
}
