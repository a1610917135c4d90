/*
 * Persists the app's offline book data in a local SQLite database through one shared
 * DatabaseHelper: download directories keyed by book id, per-chapter download details keyed by
 * rid, favorites, recently read books, search keywords and per-book start times. Each entity has a
 * pair of converters: one to ContentValues for writes and one from a Cursor row for reads. The
 * public methods combine these converters with query, insert, update and delete calls. Most
 * methods lock both the instance and the static helper, so callers on different threads take
 * turns. Recents and keywords are capped after each save by deleting their oldest entries.
 * Removing details through deleteDetailByRid or deleteDetailsByTid also removes the book's
 * directory row.
 */
package cn.lordevia.offprint.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.lordevia.offprint.download.CacheMode;
import cn.lordevia.offprint.download.TaskState;
import cn.lordevia.offprint.entity.BookEntry;
import cn.lordevia.offprint.entity.BookInfo;
import cn.lordevia.offprint.entity.DownloadTask;
import cn.lordevia.offprint.entity.ExtendedBookInfo;
import cn.lordevia.offprint.util.PreferenceStore;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Handed out as one shared object by getInstance. All table access goes through the static helper,
 * which is also the lock object for every database block.
 */
public class BookDatabase {
	
	/**
	 * Open helper built with DB_VERSION and shared by all calls. Every table method synchronizes
	 * on it, so it must be non-null before any such method runs, which getInstance arranges.
	 */
	private static DatabaseHelper helper;
    /**
     * The single BookDatabase returned by every getInstance call after the first.
     */
    private static BookDatabase instance = null;

    public static final int DB_VERSION = 17;
    
    /**
     * Upper bound kept by trimRecent after each successful saveRecent. Rows beyond it, counted
     * from the newest access time down, are deleted.
     */
    private static final int MAX_RECENT_BOOKS = 50;
    /**
     * Upper bound kept by trimSearchKeywords after each successful saveSearchKeyword. Keywords
     * past the tenth newest by _id are deleted.
     */
    private static final int MAX_SEARCH_KEYWORDS = 10;
    /**
     * Preference key recording that the singleton has been created once. getInstance writes it
     * only while it is still false.
     */
    private static final String IMPORT_FLAG_KEY = "DB_HAS_IMPORT";

    /**
     * Current Unix time in whole seconds, narrowed to int for recent_access_time. For example,
     * 5,000 ms since the epoch gives 5.
     */
    private int currentTimeSeconds() {
        return (int) (System.currentTimeMillis() / 1000L);
    }
    
    /**
     * Builds a directory entry from a download task, so that a saved detail has a matching row in
     * android_dir_load_table. orderType is stored in the year field, which toDirValues writes to
     * load_dir_ordertype.
     */
    private void saveDirFromDetail(DownloadTask detail, int orderType) {
        BookEntry dir = new BookEntry();
        dir.title = detail.directory;
        dir.tableId = detail.bookId;
        dir.artist = detail.artist;
        dir.imageUrl = detail.imageUrl;
        dir.summary = detail.summary;
        dir.resourceId = detail.resourceId;
        dir.categoryId = detail.categoryId;
        dir.year = orderType;
        saveDir(dir);
    }
    
    /**
     * Upsert keyed by load_dir_tid: the query decides between insert and update, so repeated calls
     * for the same book id keep a single row when rows only arrive this way. A null entry is
     * refused; otherwise false comes back only when an exception is thrown.
     */
    private synchronized boolean saveDir(BookEntry dir) {
        if (dir == null) {
            return false;
        }

        boolean success = true;
        Cursor cursor = null;
        synchronized (helper) {
            SQLiteDatabase db = helper.getWritableDatabase();

            try {
                String where = "load_dir_tid=" + dir.tableId;
                cursor = db.query("android_dir_load_table",
                    null, where, null, null, null, null);

                ContentValues values = toDirValues(dir);
                // A null cursor is handled like an empty result and leads to an insert.
                if (cursor == null || cursor.getCount() < 1) {
                    db.insert("android_dir_load_table", null, values);
                } else {
                    db.update("android_dir_load_table", values, where, null);
                }
            } catch (Exception e) {
                success = false;
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return success;
    }

    /**
     * Lazily creates the helper and the instance on the first call, and later calls return the
     * same object. Creation happens only while both static fields are still null.
     */
    public static BookDatabase getInstance() {
        if (instance == null && helper == null) {
            helper = new DatabaseHelper(DB_VERSION);
            instance = new BookDatabase();

            // Flags that first start-up has happened; the preference is written once and only when
            // it is still false.
            boolean importDone = PreferenceStore.getBoolean(IMPORT_FLAG_KEY, false);
            if (!importDone) {
                PreferenceStore.putBoolean(IMPORT_FLAG_KEY, true);
            }
        }
        return instance;
    }


    /**
     * Collects the load_detail_rid of each detail row matching the raw where clause into a set, so
     * callers can test membership cheaply. On an exception, the rids read so far are returned.
     * Each caller holds the helper lock and supplies the db handle.
     */
    private HashSet<Integer> queryDetailRids(SQLiteDatabase db, String where) {
        HashSet<Integer> rids = new HashSet<Integer>();
        Cursor cursor = null;
        try {
            cursor = db.query("android_load_detail",
                    null, where, null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int rid = this.getIntColumn(cursor,
                            "load_detail_rid");
                    rids.add(rid);
                }
                // Closed as soon as reading ends. The finally block closes it only when it is
                // still open, which covers the exception path.
                cursor.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null && (!cursor.isClosed())) {
                cursor.close();
            }
        }
        return rids;
    }

    /**
     * Deletes the last keyword of the newest-first list until at most MAX_SEARCH_KEYWORDS remain,
     * re-reading the list after each delete. With 12 stored keywords it deletes the 12th, then the
     * 11th, leaving 10. A null list means the table is empty, and nothing is done.
     */
    private void trimSearchKeywords() {
        List<String> keywords = getSearchKeywords();
        if (keywords == null) {
            return;
        }

        int count = keywords.size();
        while (count > MAX_SEARCH_KEYWORDS) {
            deleteSearchKeyword(keywords.get(count - 1));
            keywords = getSearchKeywords();
            count = keywords.size();
        }
    }

    /**
     * Same capping for recents. getAllRecents sorts by recent_access_time descending, so each pass
     * removes the entry read longest ago; with 52 rows the 52nd and then the 51st go. deleteRecent
     * removes every row with that book id, so one pass can drop more than one row.
     */
    private void trimRecent() {
        List<ExtendedBookInfo> recents = getAllRecents();
        if (recents == null) {
            return;
        }

        int count = recents.size();
        while (count > MAX_RECENT_BOOKS) {
            ExtendedBookInfo book = recents.get(count - 1);
            deleteRecent(book.tableId);
            recents = getAllRecents();
            count = recents.size();
        }
    }

	
	/**
	 * Shared writer behind the single-column update methods: applies values to every detail row
	 * with this rid. A rid of 0 or null values return false. Otherwise the result is true whenever
	 * no exception occurs, because the count of updated rows is not checked.
	 */
	private synchronized boolean updateDetailValues(int rid, ContentValues values) {
        if (rid == 0 || values == null) {
            return false;
        }

        synchronized (helper) {
            SQLiteDatabase db = helper.getWritableDatabase();
            try {
                db.update("android_load_detail", values,
                        "load_detail_rid=" + rid, null);
                return true;
            } catch (Exception ex) {
                ex.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Maps a directory entry to its columns; year is written as load_dir_ordertype and read back
     * into year by cursorToDir. Digest, count, popularity and update index are not written, so an
     * update through saveDir leaves those columns as they were.
     */
    private ContentValues toDirValues(BookEntry dir) {
        ContentValues values = new ContentValues();
        values.put("load_dir_name", dir.title);
        values.put("load_dir_tid", dir.tableId);
        values.put("load_dir_artist", dir.artist);
        values.put("load_dir_img", dir.imageUrl);
        values.put("load_dir_summary", dir.summary);
        values.put("load_dir_type", dir.type);
        values.put("load_dir_ordertype", dir.year);
        values.put("load_dir_pid", dir.resourceId);
        values.put("load_dir_cid", dir.categoryId);
        return values;
    }

    /**
     * Maps a download task to detail columns, storing status as its enum ordinal and the download
     * type as its flags value. The stored load length is capped at the total length: a task
     * reporting 1,200 bytes loaded of a 1,000-byte file stores 1,000.
     */
    private ContentValues toDetailValues(DownloadTask detail) {
        ContentValues values = new ContentValues();
        values.put("load_detail_tid", detail.bookId);
        values.put("load_detail_dir", detail.directory);
        values.put("load_detail_rid", detail.rid);
        values.put("load_detail_name", detail.title);
        if (detail.downloadLen >= detail.totalLen) {
            values.put("load_detail_loadlength", detail.totalLen);
        } else {
            values.put("load_detail_loadlength", detail.downloadLen);
        }

        values.put("load_detail_filelength", detail.totalLen);
        values.put("load_detail_sig", detail.sig);
        values.put("load_detail_format", detail.format);
        values.put("load_detail_artist", detail.artist);
        values.put("load_detail_duration", detail.duration);
        values.put("load_detail_filepath", detail.downloadPath);
        values.put("load_detail_cachepath", detail.cachePath);
        values.put("load_detail_status", detail.status.ordinal());
        values.put("load_detail_dtype", detail.downloadType.getFlags());

        // An index of 0 is left out, so an update keeps whatever index is already stored rather
        // than resetting it to 0.
        if (detail.index != 0) {
            values.put("load_detail_index", detail.index);
        }

        values.put("load_detail_bitrate", detail.bitrate);
        values.put("load_detail_respath", detail.resPath);
        values.put("load_detail_pid", detail.resourceId);
        values.put("load_detail_cid", detail.categoryId);
        return values;
    }

    /**
     * Maps a favorite to its columns; rank goes to favorite_increse_count and listenCount to
     * favorite_listen, the same pairs cursorToFavorite reads back.
     */
    private ContentValues toFavoriteValues(BookInfo book) {
        ContentValues values = new ContentValues();
        values.put("favorite_book_id", book.tableId);
        values.put("favorite_type", book.type);
        values.put("favorite_count", book.count);
        values.put("favorite_title", book.title);
        values.put("favorite_artist", book.artist);
        values.put("favorite_listen", book.listenCount);
        values.put("favorite_imgurl", book.imageUrl);
        values.put("favorite_summary", book.summary);
        values.put("favorite_increse_count", book.rank);
        return values;
    }

    /**
     * Maps a recent entry to its columns; rating goes to recent_rid, vipLevel to recent_position,
     * playedIndex to recent_played_count and genre to recent_chapter_title, mirrored by
     * cursorToRecent. The access time is always set to the current second, so every insert through
     * this method sorts as the newest read.
     */
    private ContentValues toRecentValues(ExtendedBookInfo recent) {
        ContentValues values = new ContentValues();
        values.put("recent_rid", recent.rating);
        values.put("recent_tid", recent.tableId);
        values.put("recent_count", recent.count);
        values.put("recent_title", recent.title);
        values.put("recent_artist", recent.artist);
        values.put("recent_summary", recent.summary);
        values.put("recent_position", recent.vipLevel);
        values.put("recent_played_count", recent.playedIndex);
        values.put("recent_book", recent.book);
        values.put("recent_img", recent.imageUrl);
        values.put("recent_access_time", currentTimeSeconds());
        values.put("recent_chapter_title", recent.genre);
        return values;
    }
	
	/**
	 * Reads an int column by name. A null cursor gives 0, while a column absent from the result
	 * set gives -1.
	 */
	private int getIntColumn(Cursor cursor, String columnName) {
        if (cursor == null) {
            return 0;
        }

        int index = cursor.getColumnIndex(columnName);
        if(index == -1)
        	return -1;
        return cursor.getInt(index);
    }

    /**
     * Long counterpart of getIntColumn, with the same 0 for a null cursor and -1 for an absent
     * column.
     */
    private long getLongColumn(Cursor cursor, String columnName) {
        if (cursor == null) {
            return 0L;
        }

        int index = cursor.getColumnIndex(columnName);
        if(index == -1)
        	return -1;
        return cursor.getLong(index);
    }

    /**
     * String counterpart: a null cursor gives an empty string and an absent column gives null, so
     * callers expecting text must handle both.
     */
    private static String getStringColumn(Cursor cursor, String columnName) {
        if (cursor == null) {
            return "";
        }

        int index = cursor.getColumnIndex(columnName);
        if(index == -1){
        	return null;
        }
        return cursor.getString(index);
    }
    
    /**
     * Removes the directory row for a book id; the detail-deleting methods call it once a book's
     * tasks are gone. A tid of 0 is refused.
     */
    private synchronized boolean deleteDirByTid(int tid) {
        if (tid == 0) {
            return false;
        }

        synchronized (helper) {
            SQLiteDatabase db = helper.getWritableDatabase();
            try {
                db.delete("android_dir_load_table",
                        "load_dir_tid=" + tid, null);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }
    
    /**
     * Builds a directory entry from the cursor's current row. Columns the result set lacks come
     * back as -1 for ints and null for strings through the column helpers.
     */
    private BookEntry cursorToDir(Cursor cursor) {
        BookEntry dir = new BookEntry();
        dir.tableId = this.getIntColumn(cursor, "load_dir_tid");
        dir.title = BookDatabase.getStringColumn(cursor, "load_dir_name");
        dir.artist = BookDatabase.getStringColumn(cursor, "load_dir_artist");
        dir.imageUrl = BookDatabase.getStringColumn(cursor, "load_dir_img");
        dir.digest = BookDatabase.getStringColumn(cursor, "load_dir_digest");
        dir.count = this.getIntColumn(cursor, "load_dir_count");
        dir.popularity = this.getIntColumn(cursor, "load_dir_hot");
        dir.type = this.getIntColumn(cursor, "load_dir_type");
        dir.summary = BookDatabase.getStringColumn(cursor, "load_dir_summary");
        dir.newChapter = this.getIntColumn(cursor, "load_dir_updateindex");
        dir.year = this.getIntColumn(cursor, "load_dir_ordertype");
        dir.resourceId = this.getIntColumn(cursor, "load_dir_pid");
        dir.categoryId = this.getIntColumn(cursor, "load_dir_cid");
        return dir;
    }
    
    /**
     * Builds a download task from the cursor's current row. Only the completed state survives a
     * reload: any other stored status ordinal is read back as PAUSE, so reloaded tasks are either
     * finished or paused.
     */
    private DownloadTask cursorToDetail(Cursor cursor) {
        DownloadTask detail = new DownloadTask();
        detail.directory = BookDatabase.getStringColumn(cursor, "load_detail_dir");
        detail.bookId = this.getIntColumn(cursor, "load_detail_tid");
        detail.rid = this.getIntColumn(cursor, "load_detail_rid");
        detail.title = BookDatabase.getStringColumn(cursor, "load_detail_name");

        int statusVal = this.getIntColumn(cursor, "load_detail_status");
        if (statusVal == TaskState.COMPELETED.ordinal()) {
            detail.status = TaskState.COMPELETED;
        } else {
            detail.status = TaskState.PAUSE;
        }

        detail.downloadLen = this.getIntColumn(cursor, "load_detail_loadlength");
        detail.totalLen = this.getIntColumn(cursor, "load_detail_filelength");
        detail.sig = BookDatabase.getStringColumn(cursor, "load_detail_sig");
        detail.format = BookDatabase.getStringColumn(cursor, "load_detail_format");
        detail.artist = BookDatabase.getStringColumn(cursor, "load_detail_artist");
        detail.duration = this.getIntColumn(cursor, "load_detail_duration");
        detail.downloadPath = BookDatabase.getStringColumn(cursor, "load_detail_filepath");
        detail.cachePath = BookDatabase.getStringColumn(cursor, "load_detail_cachepath");
        detail.bitrate = this.getIntColumn(cursor, "load_detail_bitrate");

        // A stored download type of 0 becomes CacheMode.Download; any other value is decoded by
        // CacheMode.fromValue.
        int dlagType = this.getIntColumn(cursor, "load_detail_dtype");
        if (dlagType == 0) {
            detail.downloadType = CacheMode.Download;
        } else {
            detail.downloadType = CacheMode.fromValue(this.getIntColumn(cursor, "load_detail_dtype"));
        }

        detail.index = this.getIntColumn(cursor, "load_detail_index");
        detail.resPath = BookDatabase.getStringColumn(cursor, "load_detail_respath");
        detail.resourceId = this.getIntColumn(cursor, "load_detail_pid");
        detail.categoryId = this.getIntColumn(cursor, "load_detail_cid");
        return detail;
    }

    /**
     * Reverse of toFavoriteValues for one favorite row.
     */
    private BookInfo cursorToFavorite(Cursor cursor) {
        BookInfo book = new BookInfo();
        book.tableId = this.getIntColumn(cursor, "favorite_book_id");
        book.type = this.getIntColumn(cursor, "favorite_type");
        book.title = BookDatabase.getStringColumn(cursor, "favorite_title");
        book.artist = BookDatabase.getStringColumn(cursor, "favorite_artist");
        book.summary = BookDatabase.getStringColumn(cursor, "favorite_summary");
        book.imageUrl = BookDatabase.getStringColumn(cursor, "favorite_imgurl");
        book.listenCount = this.getIntColumn(cursor, "favorite_listen");
        book.count = this.getIntColumn(cursor, "favorite_count");
        book.rank = this.getIntColumn(cursor, "favorite_increse_count");
        return book;
    }

    /**
     * Reverse of toRecentValues. The stored access second from recent_access_time is placed in the
     * price field.
     */
    private ExtendedBookInfo cursorToRecent(Cursor cursor) {
        ExtendedBookInfo book = new ExtendedBookInfo();
        book.rating = this.getIntColumn(cursor, "recent_rid");
        book.tableId = this.getIntColumn(cursor, "recent_tid");
        book.count = this.getIntColumn(cursor, "recent_count");
        book.title = BookDatabase.getStringColumn(cursor, "recent_title");
        book.vipLevel = this.getIntColumn(cursor, "recent_position");
        book.playedIndex = this.getIntColumn(cursor, "recent_played_count");
        book.book = this.getIntColumn(cursor, "recent_book");
        book.artist = BookDatabase.getStringColumn(cursor, "recent_artist");
        book.summary = BookDatabase.getStringColumn(cursor, "recent_summary");
        book.imageUrl = BookDatabase.getStringColumn(cursor, "recent_img");
        book.price = this.getIntColumn(cursor, "recent_access_time");
        book.genre = BookDatabase.getStringColumn(cursor, "recent_chapter_title");
        return book;
    }
	
    /**
     * Saves one download task keyed by rid and makes sure the book's directory row exists
     * alongside it. A null task is refused; otherwise false comes back only when an exception is
     * thrown.
     */
    public final synchronized boolean saveDetail(DownloadTask detail, int orderType) {
        if (detail == null) {
            return false;
        }

        boolean success = true;
        Cursor cursor = null;
        synchronized (helper) {
            SQLiteDatabase db = helper.getWritableDatabase();
            try {
                String where = "load_detail_rid=" + detail.rid;
                cursor = db.query("android_load_detail",
                        null, where, null, null, null, null);

                ContentValues values = this.toDetailValues(detail);
                // No row yet for this rid: the directory row is upserted before the detail insert,
                // so getAllDirs lists the book once its first chapter is saved.
                if (cursor == null || cursor.getCount() == 0) {
                    this.saveDirFromDetail(detail, orderType);
                    db.insert("android_load_detail", null, values);
                } else if (cursor.moveToNext()) {
                    BookEntry dir = this.cursorToDir(cursor);
                    if (!(dir.resourceId == 0 && dir.categoryId == 0)) {
                        return success;
                    }

                    this.saveDirFromDetail(detail, orderType);
                    db.update("android_load_detail", values, where, null);
                }
            } catch (Exception e) {
                success = false;
                e.printStackTrace();
            } finally {
                if (cursor != null && (!cursor.isClosed())) {
                    cursor.close();
                }
            }
        }
        return success;
    }

    /**
     * Bulk insert for one book. Both the directory row and the existing-rid lookup use only the
     * first task's bookId. Rids already stored for that book are skipped, so re-saving a chapter
     * list adds only the new chapters. The inserts share one transaction, so an exception rolls
     * them all back and returns false.
     */
    public final synchronized boolean saveDetails(List<DownloadTask> details, int orderType) {
        if (details == null || details.size() <= 0) {
            return false;
        }

        synchronized (helper) {
            this.saveDirFromDetail(details.get(0), orderType);
            SQLiteDatabase db = helper.getWritableDatabase();

            HashSet<Integer> existingRids = this.queryDetailRids(db, 
            		"load_detail_tid=" + details.get(0).bookId);

            // endTransaction in finally commits only when setTransactionSuccessful was reached.
            db.beginTransaction();
            try {
                for (DownloadTask detail : details) {
                    if (existingRids.contains(detail.rid)) {
                        continue;
                    }

                    ContentValues values = this.toDetailValues(detail);
                    db.insert("android_load_detail", null, values);
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                db.endTransaction();
            }
        }
        return true;
    }
    
    /**
     * Adds a favorite once per book id; when a row already exists nothing is changed. Counts on an
     * existing favorite change only through updateFavoriteCounts or its batch form.
     */
    public final synchronized boolean saveFavorite(BookInfo book) {
        if (book == null) {
            return false;
        }

        boolean success = true;
        Cursor cursor = null;
        synchronized (helper) {
            SQLiteDatabase db = helper.getWritableDatabase();

            try {
                String where = "favorite_book_id=" + book.tableId;
                cursor = db.query("android_favorite", null, where, null, null, null, null);

                if (cursor != null && cursor.getCount() > 0) {
                    cursor.close();
                } else {
                    ContentValues values = this.toFavoriteValues(book);
                    db.insert("android_favorite", null, values);
                }
            } catch (Exception e) {
                success = false;
                e.printStackTrace();
            } finally {
                if (cursor != null && (!cursor.isClosed())) {
                    cursor.close();
                }
            }
        }
        return success;
    }

    /**
     * Records a search as the newest keyword. An identical stored keyword is deleted first, so the
     * re-inserted row gets a higher _id and moves to the front of getSearchKeywords, which sorts
     * by _id descending. A successful save then trims the list to MAX_SEARCH_KEYWORDS. Null or
     * empty input returns false.
     */
    public final synchronized boolean saveSearchKeyword(String keyword) {
        if (keyword == null || "".equals(keyword)) {
            return false;
        }

        boolean success = true;
        Cursor cursor = null;
        synchronized (helper) {
            SQLiteDatabase db = helper.getWritableDatabase();

            db.beginTransaction();
            try {
                // The keyword is a bound argument, so quotes or other SQL characters in user input
                // match literally.
                String where = "local_search_keywords=?";
                cursor = db.query("android_local_search_table", null,
                		where, new String[] { keyword }, null, null, null);

                if (cursor != null && cursor.getCount() > 0) {
                    this.deleteSearchKeyword(keyword);
                }

                ContentValues values = new ContentValues();
                values.put("local_search_keywords", keyword);
                db.insert("android_local_search_table", null, values);

                db.setTransactionSuccessful();
            } catch (Exception e) {
                success = false;
                e.printStackTrace();
            } finally {
                db.endTransaction();
                if (cursor != null && (!cursor.isClosed())) {
                    cursor.close();
                }
            }
        }

        if (success) {
            this.trimSearchKeywords();
        }
        return success;
    }
	
	
	/**
	 * Stores a recent entry as a fresh row. Any existing row for the book is removed, then the
	 * entry is inserted with the current access time, which puts it first in getAllRecents. A
	 * successful save then trims the table to MAX_RECENT_BOOKS.
	 */
	public final synchronized boolean saveRecent(ExtendedBookInfo book) {
        if (book == null) {
            return false;
        }

        this.deleteRecent(book.tableId);
        boolean success = true;
        Cursor cursor = null;
        synchronized (helper) {
            SQLiteDatabase db = helper.getWritableDatabase();

            db.beginTransaction();
            try {
                String where = "recent_tid='" + book.tableId + "'";
                cursor = db.query("android_recent_table", null, where, null, null, null, null);

                if (cursor != null && cursor.getCount() > 0) {
                    db.delete("android_recent_table", where, null);
                }

                ContentValues values = this.toRecentValues(book);
                db.insert("android_recent_table", null, values);

                db.setTransactionSuccessful();
                cursor.close();
            } catch (Exception e) {
                success = false;
                e.printStackTrace();
            } finally {
                db.endTransaction();
                if (cursor != null && (!cursor.isClosed())) {
                    cursor.close();
                }
            }
        }

        if (success) {
            this.trimRecent();
        }

        return success;
    }

    /**
     * Replaces the start time stored for a book: the old row is deleted, then a new one is
     * inserted. Returns true only when insert gives a row id rather than -1.
     */
    public final synchronized boolean saveBookStartTime(int tid, long startTime) {
		deleteBookStartTime(tid);
        synchronized (helper) {
            SQLiteDatabase db = helper.getWritableDatabase();
            try {
                ContentValues values = new ContentValues();
                values.put("book_start_time_bookid", tid);
                values.put("book_start_time", startTime);
                return db.insert("android_book_start_time", null, values) != -1;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

	
	/**
	 * True when at least one favorite row has this book id; false when none exist or the query
	 * throws.
	 */
	public final synchronized boolean hasFavorite(int tid) {
        synchronized (helper) {
            SQLiteDatabase db = helper.getWritableDatabase();

            Cursor cursor = null;
            try {
                String where = "favorite_book_id=" + tid;
                cursor = db.query("android_favorite", null, where, null, null, null, null);

                if (cursor == null || cursor.getCount() <= 0) {
                    return false;
                }

                return true;
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (cursor != null && (!cursor.isClosed())) {
                    cursor.close();
                }
            }
            return false;
        }
    }
	
    /**
     * Returns the set of stored rids for a book, or null if the query throws. The database handle
     * is closed in finally after reading.
     */
    public final HashSet<Integer> queryDetailRidsByTid(int tid) {
        synchronized (helper) {
            SQLiteDatabase db = null;
            try {
                db = helper.getWritableDatabase();
                HashSet<Integer> rids = queryDetailRids(db, "load_detail_tid=" + tid);
                return rids;
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (db != null) {
                    db.close();
                }
            }
            return null;
        }
    }
    
    /**
     * Looks up the directory row for one book id, returning null when none exists or on error.
     * With duplicate rows only the first one returned is used.
     */
    public final synchronized BookEntry getDir(int tableId) {
        synchronized (helper) {
            SQLiteDatabase db = helper.getWritableDatabase();

            Cursor cursor = null;
            try {
                String where = "load_dir_tid=" + tableId;
                cursor = db.query("android_dir_load_table",
                        null, where, null, null, null, null);

                if (cursor == null || cursor.getCount() < 1) {
                    return null;
                }

                BookEntry dir = null;
                if (cursor.moveToNext()) {
                    dir = this.cursorToDir(cursor);
                }
                return dir;
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (cursor != null && (!cursor.isClosed())) {
                    cursor.close();
                }
            }
            return null;
        }
    }

    /**
     * All directory rows, newest insert first by _id. An empty table gives null rather than an
     * empty list, so callers must check for null.
     */
    public final synchronized List<BookEntry> getAllDirs() {
        synchronized (helper) {
            SQLiteDatabase db = helper.getWritableDatabase();

            Cursor cursor = null;
            try {
                cursor = db.query("android_dir_load_table",
                        null, null, null, null, null, " _id DESC");

                if (cursor == null || cursor.getCount() < 1) {
                    return null;
                }

                List<BookEntry> dirs = new ArrayList<BookEntry>();
                while (cursor.moveToNext()) {
                    dirs.add(this.cursorToDir(cursor));
                }

                return dirs;
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (cursor != null && (!cursor.isClosed())) {
                    cursor.close();
                }
            }
            return null;
        }
    }
    
    /**
     * Loads one task by rid; rid 0, no match and errors all give null. Ordering by _id ascending
     * means the oldest row is returned if a rid is stored more than once.
     */
    public final synchronized DownloadTask getDetailByRid(int rid) {
        if (rid == 0) {
            return null;
        }

        synchronized (helper) {
            SQLiteDatabase db = helper.getWritableDatabase();

            Cursor cursor = null;
            try {
                String where = "load_detail_rid=" + rid;
                cursor = db.query("android_load_detail",
                        null, where, null, null, null, " _id ASC");

                if (cursor == null || cursor.getCount() < 1) {
                    return null;
                }

                DownloadTask task = null;
                if (cursor.moveToNext()) {
                    task = this.cursorToDetail(cursor);
                }
                return task;
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (cursor != null && (!cursor.isClosed())) {
                    cursor.close();
                }
            }
        }
        return null;
    }
    
    /**
     * Rids of a book's detail rows whose stored status equals 2, compared as text. The database
     * handle is closed in finally, and null is returned if the query throws.
     */
    public final HashSet<Integer> getCompletedRidsByTid(int tableId) {
        synchronized (helper) {
            SQLiteDatabase db = null;
            try {
                db = helper.getWritableDatabase();
                String where = "load_detail_tid=" + tableId
                        + " AND load_detail_status = '2'";
                HashSet<Integer> rids = queryDetailRids(db, where);
                return rids;
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (db != null) {
                    db.close();
                }
            }
            return null;
        }
    }

    /**
     * Every stored task, oldest first; null for an empty table. cursorToDetail normalises status,
     * so only completed and paused states come back.
     */
    public final synchronized List<DownloadTask> getAllDetails() {
        synchronized (helper) {
            SQLiteDatabase db = helper.getWritableDatabase();

            Cursor cursor = null;
            try {
                cursor = db.query("android_load_detail",
                        null, null, null, null, null, " _id ASC");

                if (cursor == null || cursor.getCount() < 1) {
                    return null;
                }

                List<DownloadTask> tasks = new ArrayList<DownloadTask>();
                while (cursor.moveToNext()) {
                    tasks.add(this.cursorToDetail(cursor));
                }
                return tasks;
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (cursor != null && (!cursor.isClosed())) {
                    cursor.close();
                }
            }
            return null;
        }
    }

    /**
     * Tasks of one book in insertion order; null for tid 0, no rows or an error.
     */
    public final synchronized List<DownloadTask> getDetailsByTid(int tableId) {
        if (tableId == 0) {
            return null;
        }

        synchronized (helper) {
            SQLiteDatabase db = helper.getWritableDatabase();

            Cursor cursor = null;
            try {
                String where = "load_detail_tid=" + tableId;
                cursor = db.query("android_load_detail", null, where, null, null, null, " _id ASC");

                if (cursor == null || cursor.getCount() < 1) {
                    return null;
                }

                List<DownloadTask> tasks = new ArrayList<DownloadTask>();
                while (cursor.moveToNext()) {
                    tasks.add(this.cursorToDetail(cursor));
                }
                cursor.close();
                return tasks;
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (cursor != null && (!cursor.isClosed())) {
                    cursor.close();
                }
            }
            return null;
        }
    }
    
    /**
     * Counts favorites by loading every row and reading the cursor size; an empty table or an
     * error gives 0.
     */
    public final synchronized int getFavoriteCount() {
        synchronized (helper) {
            SQLiteDatabase db = helper.getWritableDatabase();

            Cursor cursor = null;
            try {
                cursor = db.query("android_favorite", null, null, null, null, null, null);

                if (cursor == null || cursor.getCount() < 1) {
                    return 0;
                }

                return cursor.getCount();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null && (!cursor.isClosed())) {
                    cursor.close();
                }
            }
            return 0;
        }
    }

    /**
     * Favorites newest first by _id; null when there are none.
     */
    public final synchronized List<BookInfo> getAllFavorites() {
        synchronized (helper) {
            SQLiteDatabase db = helper.getWritableDatabase();

            Cursor cursor = null;
            try {
                cursor = db.query("android_favorite",
                        null, null, null, null, null, " _id DESC");

                if (cursor == null || cursor.getCount() < 1) {
                    return null;
                }

                List<BookInfo> books = new ArrayList<BookInfo>();
                while (cursor.moveToNext()) {
                    books.add(this.cursorToFavorite(cursor));
                }
                return books;
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (cursor != null && (!cursor.isClosed())) {
                    cursor.close();
                }
            }
            return null;
        }
    }

    /**
     * Keywords newest first by _id, the order trimSearchKeywords relies on when it deletes from
     * the end of the list. Returns null when the table is empty.
     */
    public final synchronized List<String> getSearchKeywords() {
        synchronized (helper) {
            SQLiteDatabase db = helper.getWritableDatabase();

            Cursor cursor = null;
            try {
                cursor = db.query("android_local_search_table",
                        null, null, null, null, null, " _id DESC");

                if (cursor == null || cursor.getCount() < 1) {
                    return null;
                }

                List<String> keywords = new ArrayList<String>();
                while (cursor.moveToNext()) {
                    keywords.add(BookDatabase.getStringColumn(cursor, "local_search_keywords"));
                }

                cursor.close();
                return keywords;
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (cursor != null && (!cursor.isClosed())) {
                    cursor.close();
                }
            }
            return null;
        }
    }

    /**
     * First element of getAllRecents, which is the entry with the greatest recent_access_time;
     * null when there are no recents.
     */
    public final synchronized ExtendedBookInfo getLatestRecent() {
        List<ExtendedBookInfo> recents = this.getAllRecents();
        if (recents == null || recents.size() == 0) {
            return null;
        }
        return recents.get(0);
    }

    /**
     * Recent entry for one book id; tid 0, no match or an error give null.
     */
    public final synchronized ExtendedBookInfo getRecentByTid(int tid) {
        if (tid == 0) {
            return null;
        }

        synchronized (helper) {
            SQLiteDatabase db = helper.getWritableDatabase();

            Cursor cursor = null;
            try {
                String where = "recent_tid=" + tid;
                cursor = db.query("android_recent_table", null, where, null, null, null, null);

                if (cursor == null || cursor.getCount() < 1) {
                    return null;
                }

                ExtendedBookInfo book = null;
                if (cursor.moveToNext()) {
                    book = this.cursorToRecent(cursor);
                }
                return book;
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (cursor != null && (!cursor.isClosed())) {
                    cursor.close();
                }
            }
        }
        return null;
    }

    /**
     * Recents sorted by access time, newest first; trimRecent and getLatestRecent both depend on
     * this order. Returns null when the table is empty.
     */
    public final synchronized List<ExtendedBookInfo> getAllRecents() {
        synchronized (helper) {
            SQLiteDatabase db = helper.getWritableDatabase();

            Cursor cursor = null;
            try {
                cursor = db.query("android_recent_table",
                        null, null, null, null, null, "recent_access_time DESC");

                if (cursor == null || cursor.getCount() < 1) {
                    return null;
                }

                List<ExtendedBookInfo> recents = new ArrayList<ExtendedBookInfo>();
                while (cursor.moveToNext()) {
                    recents.add(this.cursorToRecent(cursor));
                }

                cursor.close();
                return recents;
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (cursor != null && (!cursor.isClosed())) {
                    cursor.close();
                }
            }
            return null;
        }
    }

	/**
	 * A null where clause makes the update apply to every detail row.
	 */
	public final synchronized boolean updateAllDetailStatus(TaskState status) {
        return this.updateDetailStatus(status, null);
    }
	
	
	/**
	 * Sets the stored status ordinal on all detail rows matching a raw SQL where clause; a null
	 * clause means every row. Returns true whenever no exception is thrown, whatever the number of
	 * rows changed.
	 */
	public final synchronized boolean updateDetailStatus(TaskState status, String where) {
        synchronized (helper) {
            SQLiteDatabase db = helper.getWritableDatabase();
            try {
                ContentValues values = new ContentValues();
                values.put("load_detail_status", status.ordinal());
                db.update("android_load_detail", values, where, null);
                return true;
            } catch (Exception ex) {
                ex.printStackTrace();
                return false;
            }
        }
    }
	
	/**
	 * Closes the shared helper. The static fields keep their references, so getInstance afterwards
	 * still returns the same instance.
	 */
	public final void close() {
        if (helper != null) {
            helper.close();
        }
    }
	
	/**
	 * Rewrites every detail column from the task for its rid, except load_detail_index when index
	 * is 0. A null task or rid 0 returns false.
	 */
	public final synchronized boolean updateDetailObject(DownloadTask detail) {
        if (detail == null || detail.rid == 0) {
            return false;
        }

        ContentValues values = this.toDetailValues(detail);
        return this.updateDetailValues(detail.rid, values);
    }
	
	/**
	 * Updates each task by its own rid inside one transaction. An exception rolls back every
	 * update in the batch, and the method reports no result to the caller.
	 */
	public final synchronized void updateDetailsByRid(List<DownloadTask> details) {
        synchronized (helper) {
            SQLiteDatabase db = helper.getWritableDatabase();

            // prefixLength marks where the rid starts, so one builder is reused: for rids 7 then 9
            // the clauses become load_detail_rid=7 and load_detail_rid=9.
            StringBuilder where = new StringBuilder("load_detail_rid=");
            int prefixLength = where.length();
            db.beginTransaction();
            try {
                for (DownloadTask detail : details) {
                    ContentValues values = this.toDetailValues(detail);
                    where.setLength(prefixLength);
                    where.append(detail.rid);
                    db.update("android_load_detail", values, where.toString(), null);
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }
    }
	
	/**
	 * Changes only the two counters of one favorite, leaving title and the other fields alone.
	 * Returns true when no exception occurs, even if no favorite has that id.
	 */
	public synchronized boolean updateFavoriteCounts(BookInfo book) {
        if (book == null) {
            return false;
        }

        synchronized (helper) {
            SQLiteDatabase db = helper.getWritableDatabase();
            try {
                ContentValues values = new ContentValues();
                values.put("favorite_count", book.count);
                values.put("favorite_increse_count", book.rank);

                String where = "favorite_book_id=" + book.tableId;
                db.update("android_favorite", values, where, null);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }
	
	/**
	 * Batch form of updateFavoriteCounts in one transaction; any exception rolls back all the
	 * counter updates and returns false. A null or empty list returns false without touching the
	 * table.
	 */
	public synchronized boolean updateFavoriteCountsBatch(List<BookInfo> books) {
        if (books == null || books.size() == 0) {
            return false;
        }

        synchronized (helper) {
            SQLiteDatabase db = helper.getWritableDatabase();
            db.beginTransaction();

            try {
                for (BookInfo book : books) {
                    ContentValues values = new ContentValues();
                    values.put("favorite_count", book.count);
                    values.put("favorite_increse_count", book.rank);

                    String where = "favorite_book_id=" + book.tableId;
                    db.update("android_favorite", values, where, null);
                }

                db.setTransactionSuccessful();
            } catch (Exception ex) {
                ex.printStackTrace();
                return false;
            } finally {
                db.endTransaction();
            }
            return true;
        }
    }

    /**
     * Points a task's file path column at a new location; rid 0 is refused. A null path is stored
     * as SQL NULL.
     */
    public final synchronized boolean updateFilePath(int rid, String newFilePath) {
        if (rid == 0) {
            return false;
        }

        ContentValues values = new ContentValues();
        values.put("load_detail_filepath", newFilePath);
        return this.updateDetailValues(rid, values);
    }

    /**
     * update file length of detail object.
     * 
     * @param rid           - reference id of detail.
     * @param fileLength    - the new file length.
     * @return              - true if update successfully, otherwise false.
     */
    public final synchronized boolean updateFileLength(int rid, long fileLength) {
        // Rid 0 is refused here as in the other single-column updates, all of which write through
        // updateDetailValues.
        if (rid == 0) {
            return false;
        }

        ContentValues values = new ContentValues();
        values.put("load_detail_filelength", fileLength);
        return this.updateDetailValues(rid, values);
    }

    /**
     * save one recent item to db if it's not exists, otherwise update it.
     * 
     * @param book - specified recent item.
     * @param openToRead - whether to update read time.
     */
    public final synchronized boolean saveOrUpdateRecent(ExtendedBookInfo book, boolean openToRead) {
        // Recents are keyed by book id, so a tid of 0 cannot be looked up and returns false.
        if (book == null || book.tableId == 0) {
            return false;
        }

        // A missing row takes the saveRecent path, which also trims the table. An existing row is
        // updated in place and keeps its access time unless openToRead is true.
        ExtendedBookInfo localBook = this.getRecentByTid(book.tableId);
        if (localBook == null) {
            return this.saveRecent(book);
        }
        return this.updateRecent(book, openToRead);
    }

    /**
     * update load length of detail object.
     * 
     * @param rid - reference id of detail object.
     * @param loadlength - the new load length.
     * @return   true if update successfully, otherwise false.
     */
    public final synchronized boolean updateLoadLength(int rid, long loadlength) {
        // Same rid 0 guard and shared writer as the other single-column detail updates.
        if (rid == 0) {
            return false;
        }

        ContentValues values = new ContentValues();
        values.put("load_detail_loadlength", loadlength);
        return this.updateDetailValues(rid, values);
    }
    
    /**
     * Empties the keyword table; returns true unless the delete throws.
     */
    public final synchronized boolean clearSearchKeywords() {
        synchronized (helper) {
            SQLiteDatabase db = helper.getWritableDatabase();
            try {
                db.delete("android_local_search_table", 
                		null, null);
                return true;
            } catch (Exception ex) {
                ex.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Updates the reading progress of a book's recent row, inserting the full entry when none
     * exists. The insert path sets the access time to now regardless of openToRead and does not
     * trim the table. Title, artist, summary, image and chapter title are written only on insert;
     * an update changes count, played index, position, book and rid.
     */
    public synchronized boolean updateRecent(ExtendedBookInfo recent, boolean openToRead) {
        if (recent == null) {
            return false;
        }

        synchronized (helper) {
            SQLiteDatabase db = helper.getWritableDatabase();

            try {
                String where = "recent_tid=" + recent.tableId;
                Cursor cursor = db.query("android_recent_table", null, where, null, null, null, null);
                if (cursor == null || cursor.getCount() < 1) {
                    db.insert("android_recent_table", null, this.toRecentValues(recent));
                    cursor.close();
                    return true;
                }

                where = "recent_tid=" + recent.tableId;
                ContentValues values = new ContentValues();
                values.put("recent_count", recent.count);
                values.put("recent_played_count", recent.playedIndex);
                values.put("recent_position", recent.vipLevel);

                values.put("recent_book", recent.book);
                values.put("recent_rid", recent.rating);

                // Only an explicit open moves the book to the front of getAllRecents; progress
                // saves otherwise keep the old order.
                if (openToRead) {
                    values.put("recent_access_time", currentTimeSeconds());
                }

                db.update("android_recent_table", values, where, null);
                cursor.close();
                return true;
            } catch (Exception ex) {
                ex.printStackTrace();
                return false;
            }
        }
    }
    
    /**
     * Deletes every recent row; returns true unless the delete throws.
     */
    public final synchronized boolean clearRecent() {
        synchronized (helper) {
            SQLiteDatabase db = helper.getWritableDatabase();
            try {
                db.delete("android_recent_table", null, null);
                return true;
            } catch (Exception ex) {
                ex.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Same as updateRecent with openToRead true: refreshes progress and makes the book the newest
     * recent. A null entry returns false.
     */
    public final synchronized boolean touchRecent(ExtendedBookInfo book) {
        if (book == null) {
            return false;
        }

        return this.updateRecent(book, true);
    }
	
	/**
	 * Deletes tasks by rid in one transaction; directory rows are left in place, unlike
	 * deleteDetailByRid. A null or empty list counts as success.
	 */
	public final synchronized boolean deleteDetails(List<DownloadTask> details) {
        if (details == null || details.size() <= 0) {
            return true;
        }

        synchronized (helper) {
            SQLiteDatabase db = helper.getWritableDatabase();
            db.beginTransaction();

            try {
                for (DownloadTask detail : details) {
                    String where = "load_detail_rid=" + detail.rid;
                    db.delete("android_load_detail", where, null);
                }
                db.setTransactionSuccessful();
            } catch (Exception ex) {
                ex.printStackTrace();
                return false;
            } finally {
                db.endTransaction();
            }
            return true;
        }
    }
	
	
	/**
	 * Stores signature and format together. A null sig is refused, while a null format is written
	 * as NULL.
	 */
	public final synchronized boolean updateSignAndFormat(int rid, String sig, String format) {
        if (rid == 0 || sig == null) {
            return false;
        }

        ContentValues values = new ContentValues();
        values.put("load_detail_sig", sig);
        values.put("load_detail_format", format);
        return this.updateDetailValues(rid, values);
    }

    /**
     * Writes a raw status ordinal without checking it against TaskState. When read back,
     * cursorToDetail maps any value other than the completed ordinal to PAUSE.
     */
    public final synchronized boolean updateStatus(int rid, int newStatus) {
        if (rid == 0) {
            return false;
        }

        ContentValues values = new ContentValues();
        values.put("load_detail_status", newStatus);
        return this.updateDetailValues(rid, values);
    }
	
    /**
     * Deletes one task and, when it was the book's last, the book's directory row too. The book id
     * is read from the stored row before the delete, because the row is gone afterwards.
     */
    public final synchronized boolean deleteDetailByRid(int rid) {
        if (rid == 0) {
            return false;
        }

        synchronized (helper) {
            int tid = this.getDetailByRid(rid).bookId;

            SQLiteDatabase db = helper.getWritableDatabase();
            db.beginTransaction();

            try {
                String where = "load_detail_rid=" + rid;
                db.delete("android_load_detail", where, null);

                // Re-reads the book's remaining tasks after the delete; when none are left, the
                // directory row is removed as well.
                List<DownloadTask> details = this.getDetailsByTid(tid);
                if (details == null || details.size() == 0) {
                    this.deleteDirByTid(tid);
                }

                db.setTransactionSuccessful();
            } catch (Exception ex) {
                ex.printStackTrace();
                return false;
            } finally {
                db.endTransaction();
            }
            return true;
        }
    }
    
    /**
     * Sets the status of every task of one book, completed ones included;
     * updateUnfinishedStatusByTid leaves completed tasks alone.
     */
    public final synchronized boolean updateStatusByTid(int tableId, TaskState newStatus) {
        if (tableId == 0) {
            return false;
        }

        String where = "load_detail_tid=" + tableId;
        return this.updateDetailStatus(newStatus, where);
    }
	    
    /**
     * delete detail items which have same id in local db.
     * 
     * @param tableId - specified table id of detail object.
     * @return  true if delete successfully, otherwise false.
     */
    public final synchronized boolean deleteDetailsByTid(int tableId) {
        if (tableId == 0) {
            return false;
        }

        synchronized (helper) {
            SQLiteDatabase db = helper.getWritableDatabase();
            db.beginTransaction();
            try {
                String where = "load_detail_tid=" + tableId;
                db.delete("android_load_detail", where, null);
                // The directory row goes along with the tasks, so the book no longer appears in
                // getAllDirs.
                this.deleteDirByTid(tableId);
                db.setTransactionSuccessful();
            } catch (Exception ex) {
                ex.printStackTrace();
                return false;
            } finally {
                db.endTransaction();
            }
            return true;
        }
    }
    
    /**
     * Like updateStatusByTid, but skips rows whose stored status is the completed ordinal, so
     * finished downloads stay finished. For a book with three chapters of which one is complete,
     * only the other two change.
     */
    public final synchronized boolean updateUnfinishedStatusByTid(int tableId, TaskState newStatus) {
        if (tableId == 0) {
            return false;
        }

        String where = "load_detail_tid=" + tableId 
        		+ " AND load_detail_status <> '" + TaskState.COMPELETED.ordinal() + "'";
        return this.updateDetailStatus(newStatus, where);
    }
	
	/**
	 * Removes the favorite for a book id. A tid of 0 is refused, and a missing row still returns
	 * true.
	 */
	public final synchronized boolean deleteFavorite(int tid) {
        if (tid == 0) {
            return false;
        }

        synchronized (helper) {
            SQLiteDatabase db = helper.getWritableDatabase();

            try {
                String where = "favorite_book_id=" + tid;
                db.delete("android_favorite", where, null);
                return true;
            } catch (Exception ex) {
                ex.printStackTrace();
                return false;
            }
        }
    }
	
	/**
	 * Deletes all rows with exactly this keyword, bound as an argument. Also called by
	 * saveSearchKeyword before re-inserting and by trimSearchKeywords.
	 */
	public final synchronized boolean deleteSearchKeyword(String keyword) {
        if (keyword == null || "".equals(keyword)) {
            return false;
        }

        synchronized (helper) {
            SQLiteDatabase db = helper.getWritableDatabase();
            try {
                String where = "local_search_keywords=?";
                db.delete("android_local_search_table", where, new String[] { keyword });
                return true;
            } catch (Exception ex) {
                ex.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Removes every recent row for a book id; saveRecent calls it before re-inserting and
     * trimRecent calls it to cap the table.
     */
    public final synchronized boolean deleteRecent(int tid) {
        if (tid == 0) {
            return false;
        }

        synchronized (helper) {
            SQLiteDatabase db = helper.getWritableDatabase();
            try {
                String where = "recent_tid=" + tid;
                db.delete("android_recent_table", where, null);
                return true;
            } catch (Exception ex) {
                ex.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Deletes recents for several books in one transaction; an exception rolls all of them back
     * and returns false. A null or empty list also returns false.
     */
    public final synchronized boolean deleteRecents(List<Integer> tids) {
        if (tids == null || tids.size() == 0) {
            return false;
        }

        synchronized (helper) {
            SQLiteDatabase db = helper.getWritableDatabase();
            db.beginTransaction();

            try {
                for (Integer tid : tids) {
                    String where = "recent_tid=" + tid.toString();
                    db.delete("android_recent_table", where, null);
                }
                db.setTransactionSuccessful();
            } catch (Exception ex) {
                ex.printStackTrace();
                return false;
            } finally {
                db.endTransaction();
            }
        }
        return true;
    }
   
	/**
	 * Removes any stored start time for a book. Unlike most deletes here, a tid of 0 is not
	 * refused.
	 */
	public final synchronized boolean deleteBookStartTime(int tid) {
		synchronized (helper) {
			SQLiteDatabase db = helper.getWritableDatabase();
			try {
				String where = "book_start_time_bookid=" + tid;
				db.delete("android_book_start_time", where, null);
				return true;
			} catch (Exception ex) {
				ex.printStackTrace();
				return false;
			}
		}
	}
	
	/**
	 * Returns the start time from the oldest row for a book, or 0 when none exists or an error
	 * occurs. When rows only come from saveBookStartTime, which deletes before inserting, there is
	 * at most one row per book.
	 */
	public final synchronized long getBookStartTime(int tid) {
		synchronized (helper) {
			SQLiteDatabase db = helper.getWritableDatabase();
			Cursor cursor = null;
			try {
				String where = "book_start_time_bookid=" + tid;
				cursor = db.query("android_book_start_time", null, where, null, null,
					null, " _id ASC");
				
				if (cursor == null || cursor.getCount() < 1) {
					return 0;
				}

				if (cursor.moveToNext()) {
					return getLongColumn(cursor, "book_start_time");
				}
				cursor.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if (cursor != null && (!cursor.isClosed())) {
					cursor.close();
				}
			}
			return 0;
		}
	}

}
