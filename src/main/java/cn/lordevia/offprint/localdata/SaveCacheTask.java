/*
 * Persists the local library after a removal, run on TaskRunner by LocalDataManager. It rewrites
 * the whole book list, then either writes this book's chapters or, when items is null or empty,
 * deletes the book's chapter entry.
 */
package cn.lordevia.offprint.localdata;

import cn.lordevia.offprint.json.JsonUtils;
import cn.lordevia.offprint.cache.CacheManager;
import cn.lordevia.offprint.entity.BookInfo;
import cn.lordevia.offprint.json.ChapterEntityStore;
import cn.lordevia.offprint.json.JsonConverter;
import cn.lordevia.offprint.json.PlayEntityStore;

import java.util.List;

import org.json.JSONObject;

class SaveCacheTask implements Runnable {
    final LocalDataManager manager;
    final List items;
    final BookInfo book;

    SaveCacheTask(LocalDataManager owner, List list, BookInfo bookInfo) {
        manager = owner;
        items = list;
        book = bookInfo;
    }

    @Override
    public void run() {
        // Locks the list object that books points to at this moment, so a scan that assigns a new
        // list uses a different lock. Any Throwable is swallowed, so a failed write is silent.
        synchronized (manager.books) {
            try {
                JSONObject jsonObject = JsonUtils.toJsonObject(manager.books, PlayEntityStore.Local);
                if (jsonObject != null) {
                    CacheManager.getInstance().putString(LocalDataManager.localKey, 31536000, 10, LocalDataManager.allBooksKey, jsonObject.toString());
                }

                if (items != null && items.size() != 0) {
                    jsonObject = JsonUtils.toJsonObject(items, ChapterEntityStore.Local);
                    if (jsonObject != null) {
                        CacheManager.getInstance().putString(LocalDataManager.localKey, 31536000, 10, book.getLocalKey(), jsonObject.toString());
                    }
                } else {
                    CacheManager.getInstance().remove(LocalDataManager.localKey, book.getLocalKey());
                }
            } catch (Throwable t) {
            }
        }
    }
}
