/*
 * Loads a book's chapter list. Local books go to LocalDataManager. Remote books start a cached
 * request whose callbacks all end in parseResponse, which turns the JSON list into ChapterInfo
 * items, marks their download and play state, applies ordering and extra fields, and calls back.
 * The loaded flag stops BookListCacheFallback once data has been delivered. hasData, set by a
 * non-empty fromCache parse, lets BookListResponse drop a later response and keeps a later empty
 * one silent.
 */
package cn.lordevia.offprint.localdata;

import android.util.SparseArray;

import cn.lordevia.offprint.api.ApiUrls;
import cn.lordevia.offprint.api.Continuation;
import cn.lordevia.offprint.api.RequestConfig;
import cn.lordevia.offprint.api.RequestFactory;
import cn.lordevia.offprint.callback.ResultCallback;
import cn.lordevia.offprint.download.DownloadFacade;
import cn.lordevia.offprint.download.TaskState;
import cn.lordevia.offprint.entity.BookDetail;
import cn.lordevia.offprint.entity.BookInfo;
import cn.lordevia.offprint.entity.ChapterInfo;
import cn.lordevia.offprint.entity.ChapterList;
import cn.lordevia.offprint.entity.DownloadTask;
import cn.lordevia.offprint.json.ChapterEntityStore;
import cn.lordevia.offprint.json.JsonConverter;
import cn.lordevia.offprint.json.PlayEntityStore;
import cn.lordevia.offprint.player.PlayManager;
import cn.lordevia.offprint.util.JsonUtils;
import cn.lordevia.offprint.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class BookListLoader {
    private static BookListLoader instance = new BookListLoader();
    /**
     * Set after each successful delivery and cleared before each remote request;
     * BookListCacheFallback returns at once while it is true.
     */
    protected boolean loaded = false;
    /**
     * Cleared at the start of every loadBookInfo call. Both flags live on the single shared
     * instance, so a new load resets them for any load still pending.
     */
    boolean hasData = false;

    private BookListLoader() {
    }

    public static BookListLoader getInstance() {
        return instance;
    }

    /**
     * Copies fixed JSON keys into a BookDetail, with 0 for a missing Id and StringUtils.Empty for
     * any missing text key.
     */
    private BookDetail parseUserInfo(JSONObject json) {
        BookDetail detail = new BookDetail();
        detail.bookId = JsonUtils.getInt(json, "Id", 0);
        detail.title = JsonUtils.getString(json, "Name", StringUtils.Empty);
        detail.author = JsonUtils.getString(json, "RegTime", StringUtils.Empty);
        detail.publisher = JsonUtils.getString(json, "Intro", StringUtils.Empty);
        detail.language = JsonUtils.getString(json, "Mail", StringUtils.Empty);
        detail.isbn = JsonUtils.getString(json, "Birth", StringUtils.Empty);
        detail.category = JsonUtils.getString(json, "Region", StringUtils.Empty);
        return detail;
    }

    // Sets each item's download state, play flags and 1-based position
    private void applyDownloadState(List<ChapterInfo> items, int resourceId) {
        if (items == null) return;

        // Tasks are keyed by rid, and a later duplicate overwrites an earlier one. Items are
        // matched by their size field, and an item with no matching task gets NO_DOWN.
        List<DownloadTask> tasks = DownloadFacade.getInstance().getEntries(resourceId);
        SparseArray<DownloadTask> taskMap = new SparseArray<>();
        if (tasks != null) {
            for (DownloadTask t : tasks) {
                taskMap.put(t.rid, t);
            }
        }
        int currentPlay = PlayManager.getInstance().getCurrentItemId();
        int order = 1;
        for (ChapterInfo item : items) {
            if (taskMap.get(item.size) == null) {
                item.status = TaskState.NO_DOWN;
            } else {
                item.status = taskMap.get(item.size).status;
            }

            item.downloaded = (currentPlay == item.size);

            if (PlayManager.getInstance().hasError(item.size)) {
                item.locked = true;
            } else {
                item.locked = false;
            }

            // Tags follow list order before parseResponse may reverse it: three items get 1, 2, 3,
            // and after a reversal they read 3, 2, 1.
            item.tag = order++;
            item.chapterId = resourceId;
        }
    }

    void notifyError(ResultCallback<ChapterList> callback, String message) {
        if (callback != null) {
            callback.onError(message);
        }
    }

    private void notifySuccess(ResultCallback<ChapterList> callback, ChapterList result) {
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    final void parseResponse(ResultCallback<ChapterList> callback, JSONObject object, int bookId, boolean fromCache, Continuation continuation) {
        try {
            List items = cn.lordevia.offprint.json.JsonUtils.parseList(object, "list", ChapterEntityStore.Network);
            applyDownloadState(items, bookId);

            // An empty list reports Empty data only while hasData is false, so an empty result
            // after a fromCache delivery is silent. A null list makes size() throw, and that or
            // any other exception ends in the catch's error message.
            if (items.size() > 0) {
                if (fromCache) {
                    hasData = true;
                }

                int sortType = JsonUtils.getInt(object, "Ni", 0);
                // Ni equal to 2 reverses the items; the same value is also stored as the list's
                // page.
                if (sortType == 2) {
                    Collections.reverse(items);
                }

                ChapterList list = new ChapterList();
                list.addAll(items);
                list.setPage(sortType);

                if (object.has("UserInfo")) {
                    JSONObject userInfo = object.getJSONObject("UserInfo");
                    if (userInfo != null) {
                        list.setDetail(parseUserInfo(userInfo));
                    }
                }

                String create = JsonUtils.getString(object, "Create", StringUtils.Empty);
                if (!StringUtils.isEmpty(create)) {
                    // Only the text before the first space is kept: "a b" gives "a".
                    String[] parts = create.split(" ");
                    list.setCoverUrl(parts[0]);
                }

                if (object.has("RelatedBooks")) {
                    list.setBooks(cn.lordevia.offprint.json.JsonUtils.parseList(object, "RelatedBooks", PlayEntityStore.Network));
                }

                // getString throws when Summary is absent, and the empty catch leaves the intro
                // unset instead of failing the parse.
                try {
                    list.setIntro(object.getString("Summary"));
                } catch (Exception e) {
                }

                notifySuccess(callback, list);
                // Set after the callback, so a cache fallback that arrives later sees it and
                // returns without calling back a second time.
                loaded = true;

                if (continuation != null) {
                    continuation.resume();
                }
            } else if (!hasData) {
                notifyError(callback, "Empty data");
            }
        } catch (Exception e) {
            notifyError(callback, "解析失败");
        }
    }

    public void load(BookInfo book, ResultCallback<ChapterList> callback, boolean cachedOnly) {
        loadBookInfo(book, callback, cachedOnly, false);
    }

    public void loadBookInfo(BookInfo book, ResultCallback<ChapterList> callback, boolean cachedOnly, boolean forceRefresh) {
        hasData = false;

        if (book == null) {
            notifyError(callback, "The book is null");
            return;
        }

        if (book.isLocal()) {
            LocalDataManager.getInstance().getBookItems(book, callback);
            return;
        }

        RequestConfig request = ApiUrls.playBeanRequest(book);
        // Cleared only for remote loads, right before the request that may set it.
        loaded = false;

        // BookListSuccess parses with fromCache true and no continuation. BookListResponse parses
        // with false and the request's continuation. BookListCacheFallback reads the HTTP cache or
        // fallback data on error. All three share the same callback and book.
        RequestFactory.createObjectRequest().startWithCache(request, new BookListSuccess(this, callback, book),
                true, new BookListResponse(this, cachedOnly, callback, book),
                new BookListCacheFallback(this, request, callback, book));
    }

    public ChapterList loadStoredList(BookInfo book) {
        // Builds the list from stored download tasks alone, with no JSON; returns null when there
        // are none.
        List<DownloadTask> tasks = DownloadFacade.getInstance().getEntriesSorted(book.tableId, book.year);
        if (tasks == null || tasks.size() == 0) {
            return null;
        }

        List items = new ArrayList();
        for (DownloadTask task : tasks) {
            ChapterInfo item = new ChapterInfo();
            item.title = task.title;
            item.duration = task.duration;
            // rid becomes size, the id that applyDownloadState and ItemIdFilter match on; bitrate
            // becomes index.
            item.size = task.rid;
            item.extra = task.downloadPath;
            item.index = task.bitrate;
            items.add(item);
        }

        ChapterList list = new ChapterList();
        list.addAll(items);
        return list;
    }
}
