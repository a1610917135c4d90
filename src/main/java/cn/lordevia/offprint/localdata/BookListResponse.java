/*
 * Passes a parsed response to BookListLoader.parseResponse with fromCache false and the request's
 * continuation, which parseResponse resumes only after a successful delivery.
 */
package cn.lordevia.offprint.localdata;

import cn.lordevia.offprint.api.Continuation;
import cn.lordevia.offprint.api.ParsedCallback;
import cn.lordevia.offprint.entity.BookInfo;

import org.json.JSONObject;

class BookListResponse implements ParsedCallback<JSONObject> {
    final BookListLoader outer;
    final boolean cachedOnly;
    final cn.lordevia.offprint.callback.ResultCallback callback;
    final BookInfo book;

    BookListResponse(BookListLoader loader, boolean skipIfLoaded, cn.lordevia.offprint.callback.ResultCallback resultCallback, BookInfo bookInfo) {
        outer = loader;
        cachedOnly = skipIfLoaded;
        callback = resultCallback;
        book = bookInfo;
    }

    @Override
    public void onParsed(JSONObject object, Continuation continuation) {
        // With cachedOnly set, a response is dropped once a fromCache parse has already delivered
        // items, so the caller is not called back twice.
        if (outer.hasData && cachedOnly) return;
        outer.parseResponse(callback, object, book.tableId, false, continuation);
    }
}
