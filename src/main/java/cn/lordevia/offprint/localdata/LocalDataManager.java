/*
 * Keeps the local library in memory: a list of books and each book's chapters keyed by tableId.
 * LocalScanTask fills both from storage on its own thread, and LoadAllBooksTask and
 * LoadBookItemsTask fill them from the cache. Removals edit memory and persist through
 * SaveCacheTask. Callbacks run in place when the data is already in memory, and are posted through
 * EventBus as a CallbackTask when a background task produces the data.
 */
package cn.lordevia.offprint.localdata;

import cn.lordevia.offprint.json.JsonUtils;
import android.util.SparseArray;

import cn.lordevia.offprint.cache.CacheManager;
import cn.lordevia.offprint.concurrent.EventBus;
import cn.lordevia.offprint.concurrent.EventType;
import cn.lordevia.offprint.entity.BookInfo;
import cn.lordevia.offprint.entity.ChapterInfo;
import cn.lordevia.offprint.entity.ChapterList;
import cn.lordevia.offprint.entity.FileEntry;
import cn.lordevia.offprint.json.ChapterEntityStore;
import cn.lordevia.offprint.json.JsonConverter;
import cn.lordevia.offprint.json.PlayEntityStore;
import cn.lordevia.offprint.util.ListUtils;
import cn.lordevia.offprint.util.AppLog;
import cn.lordevia.offprint.util.TaskRunner;
import cn.lordevia.offprint.util.TaskType;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class LocalDataManager {
    private static LocalDataManager instance = new LocalDataManager();
    private static final String logTag = "LocalDataMgr";
    /**
     * Cache bucket for all local data; allBooksKey names the book list, and each book's chapters
     * are stored under book.getLocalKey().
     */
    static String localKey = "Local";
    static String allBooksKey = "AllBookInfo";
    /**
     * Cleared by startScan and set by cancelScan; LocalScanTask checks it before each root and
     * each directory.
     */
    boolean cancelled = false;
    Locale locale = Locale.getDefault();
    /**
     * Stays null until a scan or LoadAllBooksTask assigns it; while it is null, getBooks only
     * logs.
     */
    List<BookInfo> books = null;
    SparseArray<List<ChapterInfo>> itemsByBookId = new SparseArray<>();

    private LocalDataManager() {
    }

    /**
     * Called after a successful scan so each TypeListener is told the local type changed.
     */
    final void registerPlaylistObserver() {
        EventBus.getInstance().notifyObservers(EventType.OBSERVER_PLAYLIST, new PlaylistObserver(this));
    }

    /**
     * Wraps the result in a CallbackTask and posts it to EventBus instead of calling it in place;
     * a null callback posts nothing.
     */
    final <T> void postResult(cn.lordevia.offprint.callback.ResultCallback<T> callback, T data) {
        if (callback != null) {
            EventBus.getInstance().post(new CallbackTask(this, callback, data));
        }
    }

    private <T> void invokeCallback(cn.lordevia.offprint.callback.ResultCallback<T> callback, T result) {
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    private BookInfo findBook(int resourceId) {
        return ListUtils.find(books, new BookIdFilter(this, resourceId));
    }

    private ChapterInfo findItem(int rid, List<ChapterInfo> items) {
        return ListUtils.find(items, new ItemIdFilter(this, rid));
    }

    public synchronized static LocalDataManager getInstance() {
        return instance;
    }

    private void loadBookItemsAsync(BookInfo book, cn.lordevia.offprint.callback.ResultCallback<ChapterList> callback) {
        TaskRunner.submit(TaskType.NORMAL, new LoadBookItemsTask(this, book, callback));
    }

    /**
     * Writes the chapters of each book whose chapters are in memory, skipping the others, and then
     * writes the book list. Any Throwable is swallowed, so a failure partway leaves earlier
     * entries written and later ones unchanged.
     */
    final void saveToCache() {
        try {
            List<BookInfo> currentBooks = books;
            if (currentBooks == null || currentBooks.size() == 0) return;

            for (BookInfo book : books) {
                List<ChapterInfo> items = itemsByBookId.get(book.tableId);
                if (items == null) continue;

                JSONObject jsonObject = JsonUtils.toJsonObject(items, ChapterEntityStore.Local);
                if (jsonObject != null) {
                    CacheManager.getInstance().putString(localKey, 31536000, 10, book.getLocalKey(), jsonObject.toString());
                }
            }

            JSONObject allBooks = JsonUtils.toJsonObject(books, PlayEntityStore.Local);
            if (allBooks != null) {
                CacheManager.getInstance().putString(localKey, 31536000, 10, allBooksKey, allBooks.toString());
            }
        } catch (Throwable t) {
        }
    }

    private void saveBookItemsAsync(BookInfo book, List<ChapterInfo> items) {
        TaskRunner.submit(TaskType.NORMAL, new SaveCacheTask(this, items, book));
    }

    /**
     * Each call starts a new thread. cancelled is cleared first so an earlier cancel does not stop
     * this scan.
     */
    public final void startScan(List<FileEntry> previousScan, cn.lordevia.offprint.callback.ResultCallback<Boolean> callback) {
        this.cancelled = false;
        new Thread(new LocalScanTask(this, callback, previousScan)).start();
    }

    public final void cancelScan() {
        this.cancelled = true;
    }

    /**
     * An unknown id does nothing. Passing null items makes SaveCacheTask delete the book's chapter
     * entry and rewrite the book list.
     */
    public void removeBook(int bookId) {
        BookInfo book = null;
        book = findBook(bookId);
        if (book == null) return;

        this.itemsByBookId.remove(bookId);
        this.books.remove(book);
        saveBookItemsAsync(book, null);
    }

    public void removeItem(int bookId, int rid) {
        List<ChapterInfo> items = this.itemsByBookId.get(bookId);
        if (items == null) return;

        // The item leaves memory before the book is looked up, so if the book is missing the
        // change stays in memory and nothing is saved.
        items.remove(findItem(rid, items));
        BookInfo book = null;
        book = findBook(bookId);
        if (book == null) return;

        // Removing the last item drops the whole book, and the empty list makes SaveCacheTask
        // delete its entry. Otherwise count becomes the remaining size, for example 5 items less
        // one gives 4.
        if (items.size() == 0) {
            this.itemsByBookId.remove(bookId);
            this.books.remove(book);
        } else {
            book.count = items.size();
        }
        saveBookItemsAsync(book, items);
    }

    /**
     * A book that is not found gets null at once. Chapters already in memory come back
     * synchronously as a new ChapterList; otherwise they are loaded from the cache on TaskRunner
     * and delivered later through postResult.
     */
    public void getBookItems(BookInfo book, cn.lordevia.offprint.callback.ResultCallback<ChapterList> callback) {
        BookInfo resolvedBook = book == null ? null : findBook(book.tableId);
        if (resolvedBook == null) {
            invokeCallback(callback, null);
            return;
        }

        List<ChapterInfo> items = this.itemsByBookId.get(book.tableId);
        if (items == null) {
            loadBookItemsAsync(book, callback);
            return;
        }

        ChapterList chapterList = new ChapterList();
        chapterList.addAll(items);
        invokeCallback(callback, chapterList);
    }

    public final List<FileEntry> listFolders(File folder) {
        List<FileEntry> entries = new ArrayList<>();
        // listFiles returns null when the folder is not a readable directory, which yields an
        // empty list.
        File[] files = folder.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    String path = f.toString();
                    String name = path.substring(path.lastIndexOf("/") + 1);
                    // Skips hidden names and, ignoring case, lost.dir, android and dcim;
                    // downloaded_rom is matched only in exact case. Only writable folders are
                    // kept, sorted by FileEntry's own ordering.
                    if (!(name.toLowerCase(locale).startsWith(".")
                            || java.lang.String.valueOf("lost.dir").equals(name.toLowerCase(locale))
                            || java.lang.String.valueOf("android").equals(name.toLowerCase(locale))
                            || java.lang.String.valueOf("dcim").equals(name.toLowerCase(locale))
                            || "downloaded_rom".equals(name))) {
                        if (f.canWrite()) {
                            FileEntry entry = new FileEntry();
                            entry.name = name;
                            entry.isDirectory = true;
                            entry.isSelected = false;
                            entry.file = f;
                            entries.add(entry);
                        }
                    }
                }
            }
        }
        Collections.sort(entries);
        return entries;
    }

    public int getBookCount() {
        return this.books == null ? 0 : this.books.size();
    }

    /**
     * When books is null the callback is never called; otherwise it receives ListUtils.copy of the
     * list rather than the list itself.
     */
    public final synchronized void getBooks(cn.lordevia.offprint.callback.ResultCallback<List<BookInfo>> callback) {
        if (this.books == null) {
            AppLog.debug(logTag, "初始化失败");
        } else {
            invokeCallback(callback, ListUtils.copy(this.books));
        }
    }

    /**
     * Runs LoadAllBooksTask on TaskRunner; books keeps its current value until that task replaces
     * it.
     */
    public void loadAllBooksAsync() {
        TaskRunner.submit(TaskType.NORMAL, new LoadAllBooksTask(this));
    }
}
