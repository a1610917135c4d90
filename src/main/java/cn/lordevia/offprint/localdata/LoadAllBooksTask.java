/*
 * Reloads the book list from the cache on a TaskRunner thread. books is set to an empty list
 * first, so an empty cache entry or bad JSON leaves an empty library rather than null. In either
 * case getBooks then calls back instead of only logging.
 */
package cn.lordevia.offprint.localdata;

import cn.lordevia.offprint.json.JsonUtils;
import cn.lordevia.offprint.cache.CacheManager;
import cn.lordevia.offprint.json.JsonConverter;
import cn.lordevia.offprint.json.PlayEntityStore;
import cn.lordevia.offprint.util.StringUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class LoadAllBooksTask implements Runnable {
    final LocalDataManager owner;

    LoadAllBooksTask(LocalDataManager manager) {
        owner = manager;
    }

    @Override
    public void run() {
        owner.books = new ArrayList();
        String data = CacheManager.getInstance().getText(LocalDataManager.localKey, LocalDataManager.allBooksKey);
        if (!StringUtils.isEmpty(data)) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(data);
                owner.books = JsonUtils.parseList(jsonObject, "list", PlayEntityStore.Local);
            } catch (JSONException error) {
                error.printStackTrace();
            }
        }
    }
}
