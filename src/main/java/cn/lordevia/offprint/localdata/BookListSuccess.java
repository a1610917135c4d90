/*
 * Passes a JSON result to BookListLoader.parseResponse with fromCache true, so non-empty data sets
 * hasData, which BookListResponse checks and which silences a later empty result.
 */
package cn.lordevia.offprint.localdata;

import cn.lordevia.offprint.api.ResultCallback;
import cn.lordevia.offprint.entity.BookInfo;

import org.json.JSONObject;

class BookListSuccess implements ResultCallback<JSONObject> {
    final BookListLoader outer;
    final cn.lordevia.offprint.callback.ResultCallback callback;
    final BookInfo book;

    BookListSuccess(BookListLoader loader, cn.lordevia.offprint.callback.ResultCallback resultCallback, BookInfo bookInfo) {
        outer = loader;
        callback = resultCallback;
        book = bookInfo;
    }

    @Override
    public void onResult(JSONObject object) {
        outer.parseResponse(callback, object, book.tableId, true, null);
    }
}
