/*
 * Loads one book's chapters from the cache when they are not yet in memory. A parsed list is
 * stored in itemsByBookId, so the next getBookItems for that book answers synchronously, and a
 * ChapterList copy is posted to the callback. An empty entry, bad JSON or a null list posts null
 * instead.
 */
package cn.lordevia.offprint.localdata;

import cn.lordevia.offprint.json.JsonUtils;
import cn.lordevia.offprint.cache.CacheManager;
import cn.lordevia.offprint.entity.BookInfo;
import cn.lordevia.offprint.entity.ChapterList;
import cn.lordevia.offprint.json.ChapterEntityStore;
import cn.lordevia.offprint.json.JsonConverter;
import cn.lordevia.offprint.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class LoadBookItemsTask implements Runnable {
    final LocalDataManager manager;
    final BookInfo book;
    final cn.lordevia.offprint.callback.ResultCallback callback;

    LoadBookItemsTask(LocalDataManager owner, BookInfo bookInfo, cn.lordevia.offprint.callback.ResultCallback resultCallback) {
        manager = owner;
        book = bookInfo;
        callback = resultCallback;
    }

    @Override
    public void run() {
        String data = CacheManager.getInstance().getText(LocalDataManager.localKey, book.getLocalKey());
        if (!StringUtils.isEmpty(data)) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(data);
                List list = JsonUtils.parseList(jsonObject, "list", ChapterEntityStore.Local);
                if (list != null) {
                    manager.itemsByBookId.put(book.tableId, list);
                    ArrayList chapterList = new ChapterList();
                    chapterList.addAll(list);
                    manager.postResult(callback, chapterList);
                    // Returns here so the null result below is not posted as well.
                    return;
                }
            } catch (JSONException error) {
                error.printStackTrace();
            }
        }
        manager.postResult(callback, null);
    }
}
