/*
 * Holds the book and chapter list being played, with a cursor, currentIndex, that is -1 for an
 * empty list and otherwise points into items. nextItem wraps around to the start, previousItem
 * stops at the first item, and both reset progress. The getters read the current chapter or the
 * book, with fallbacks when either is null. Records for the current or next chapter are built as
 * DownloadTask objects, and toSummary packs the whole state into an ExtendedBookInfo that
 * PlayQueueLoadCallback turns back into a queue.
 */
package cn.lordevia.offprint.player;

import android.support.v4.app.FragmentActivity;

import cn.lordevia.offprint.download.TaskState;
import cn.lordevia.offprint.entity.BookInfo;
import cn.lordevia.offprint.entity.ChapterInfo;
import cn.lordevia.offprint.entity.DownloadTask;
import cn.lordevia.offprint.entity.ExtendedBookInfo;
import cn.lordevia.offprint.util.AppLog;
import cn.lordevia.offprint.util.StringUtils;

import java.util.List;

public class PlayQueue {
    private static String TAG = "CurrentPlay";
    public FragmentActivity activity;

    private BookInfo album;
    private List<ChapterInfo> items;
    private int currentIndex = -1;
    /**
     * Position inside the current chapter; nextItem and previousItem reset it to 0, and toSummary
     * stores it as vipLevel.
     */
    public int progress;
    /**
     * An out-of-range index falls back to 0 rather than failing, e.g. index 7 with 3 items starts
     * at 0; a null or empty list gives -1.
     */
    public PlayQueue(BookInfo album, List<ChapterInfo> curr, int index) {
        items = curr;
        if (items == null || items.size() == 0) {
            currentIndex = -1;
        } else if (index >= 0 && index < items.size()) {
            currentIndex = index;
        } else {
            currentIndex = 0;
        }
        this.album = album;
    }

    public boolean hasCurrent() {
        return items != null && currentIndex >= 0 && currentIndex < items.size();
    }

    /**
     * Copies chapter and book fields into a new task in the WAITING state with zero lengths and
     * progress. Album fields are read without a check, so the queue must have a book.
     */
    private DownloadTask toPlayRecord(ChapterInfo item) {
        if (item == null) {
            return null;
        }
        DownloadTask r = new DownloadTask();
        r.bookId = album.tableId;
        r.rid = item.size;
        r.directory = album.getDisplayName();
        r.title = item.title;
        r.status = TaskState.WAITING;
        r.totalLen = 0;
        r.downloadLen = 0;
        r.sig = "";
        r.progress = 0;
        r.format = "";
        r.artist = item.sig;
        r.duration = item.duration;
        r.index = item.tag;
        r.bitrate = item.index;
        r.resPath = item.extra;

        r.imageUrl = album.imageUrl;

        r.resourceId = album.resourceId;
        r.categoryId = album.categoryId;
        return r;
    }

    public boolean isFirst() {
        return currentIndex == 0;
    }

    /**
     * A null or empty list counts as last; a one-item list is both first and last.
     */
    public boolean isLast() {
        return items == null || items.size() == 0
                || currentIndex == items.size() - 1;
    }

    /**
     * Replacing the list always restarts at the first item and drops the old position.
     */
    public void setItems(List<ChapterInfo> curr) {
        items = curr;
        if (items == null || items.size() == 0) {
            currentIndex = -1;
        } else {
            currentIndex = 0;
        }
    }

    /**
     * Removes the first item whose size equals id. If that item sat at or before the cursor, the
     * cursor moves back one but not below 0, so the same chapter stays current when an earlier one
     * goes; e.g. with current 3, removing index 1 gives current 2. The loop ends right after the
     * removal, before the for-each iterator is used again.
     */
    public void removeItem(int id) {
        if (items == null || items.size() == 0) {
            return;
        }
        int i = 0;
        for (ChapterInfo item : items) {
            if (item.size == id) {
                items.remove(item);
                if (i <= currentIndex) {
                    currentIndex--;
                    currentIndex = Math.max(0, currentIndex);
                }
                break;
            }
            i++;
        }

    }

    public BookInfo getAlbum() {
        return album;
    }

    /**
     * Uses the fixed text "佚名" when there is no book or its artist is empty; getCurrentTitle falls
     * back to this too.
     */
    public String getAlbumTitle() {
        if (album != null && !StringUtils.isEmpty(album.artist)) {
            return album.artist;
        }
        return "佚名";
    }

    /**
     * -1 stands for no book.
     */
    public int getAlbumId() {
        if (album == null) {
            return -1;
        }
        return album.tableId;
    }

    public String getAlbumSubtitle() {
        if (album == null) {
            return "";
        }
        return album.summary;

    }

    public String getAlbumCoverPath() {
        if (album == null) {
            return "";
        }
        return album.title;

    }

    /**
     * Prefers the current chapter's sig and otherwise uses the book-level text from getAlbumTitle.
     */
    public String getCurrentTitle() {
        if (items != null && currentIndex >= 0 && currentIndex < items.size()) {
            ChapterInfo item = items.get(currentIndex);
            if (item != null && !StringUtils.isEmpty(item.sig)) {
                return item.sig;
            }
        }

        return getAlbumTitle();
    }

    public int getSize() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    public String getCurrentUrl() {
        ChapterInfo currentItem = getCurrentItem();
        if (currentItem == null) {
            return "";
        }
        return currentItem.title;
    }

    public List<ChapterInfo> getItems() {
        return items;
    }

    public String getChapterLabel() {
        // Built from the zero-based currentIndex as it is, e.g. index 2 gives 第2回.
        return "第" + currentIndex + "回";
    }

    /**
     * Same lookup as getCurrentUrl, but gives null instead of an empty string when there is no
     * current item; toSummary stores the result in genre.
     */
    public String findCurrentUrl() {
        ChapterInfo currentItem = getCurrentItem();
        if (currentItem == null) {
            return null;
        }
        return currentItem.title;
    }

    /**
     * getItems hands out the list itself, so the list can shrink from outside; an index past the
     * end then maps to the last item instead of throwing.
     */
    public ChapterInfo getCurrentItem() {
        if (currentIndex == -1 || items == null || items.size() == 0) {
            return null;
        }
        if (currentIndex < items.size()) {
            return items.get(currentIndex);
        } else {
            return items.get(items.size() - 1);
        }
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public int getCurrentItemId() {
        ChapterInfo currentItem = getCurrentItem();
        if (currentItem == null) {
            return -1;
        }
        return currentItem.size;
    }

    public String getAlbumIntro() {
        if (album != null && album.imageUrl != null) {
            return album.imageUrl;
        }
        return " ";
    }

    /**
     * Wraps from the last item to the first, e.g. with 3 items index 2 becomes 0; from -1 it moves
     * to 0.
     */
    public ChapterInfo nextItem() {
        if (items == null || items.size() == 0) {
            return null;
        }
        currentIndex = ((currentIndex + 1) % items.size());
        progress = 0;
        return items.get(currentIndex);
    }

    /**
     * Reports the book's year field as the count; if there is no book, it logs a warning and
     * returns 0.
     */
    public int getTrackCount() {
        if (album != null) {
            return album.year;
        } else {
            AppLog.warn(TAG, "当前图书为空");
        }
        return 0;
    }

    public DownloadTask getCurrentRecord() {
        ChapterInfo currentItem = getCurrentItem();
        if (currentItem == null) {
            return null;
        }
        return toPlayRecord(currentItem);
    }
    /**
     * Looks one past the cursor without moving it and without wrapping, e.g. with 4 items and
     * index 3 it returns null.
     */
    public DownloadTask getNextRecord() {
        int i = currentIndex + 1;
        ChapterInfo currentItem = (i >= 0 && items != null && items.size() != 0 && i < items
                .size()) ? items.get(i) : null;
        if (currentItem == null) {
            return null;
        }
        return toPlayRecord(currentItem);
    }

    /**
     * Unlike nextItem, this does not wrap at the front: at index 0 it returns null and leaves the
     * cursor where it is. Otherwise it steps back one, e.g. index 2 of 5 gives 1.
     */
    public ChapterInfo previousItem() {
        if (currentIndex == 0 || items == null || items.size() == 0) {
            return null;
        }
        currentIndex = ((currentIndex + items.size() - 1) % items.size());
        progress = 0;
        return items.get(currentIndex);
    }

    /**
     * Packs queue state into ExtendedBookInfo fields: playedIndex holds the index, vipLevel the
     * progress, and rating the current item id. PlayQueueLoadCallback reads playedIndex and vipLevel
     * back.
     */
    public ExtendedBookInfo toSummary() {
        ExtendedBookInfo info = new ExtendedBookInfo();
        info.count = getSize();
        info.playedIndex = currentIndex;
        info.vipLevel = progress;
        info.tableId = getAlbumId();
        info.type = getAlbumType();
        info.artist = getAlbumTitle();
        info.imageUrl = getAlbumIntro();
        info.summary = getAlbumSubtitle();
        info.title = getAlbumCoverPath();
        info.rating = getCurrentItemId();
        // genre can be null here, because findCurrentUrl returns null when there is no current
        // item.
        info.genre = findCurrentUrl();
        return info;
    }

    /**
     * PlayerEventListener skips next-chapter downloads for a book of type 3.
     */
    public int getAlbumType() {
        if (album != null) {
            return album.type;
        } else {
            AppLog.warn(TAG, "当前图书为空");
            return 3;
        }
    }

    public boolean isEmpty() {
        return items == null || items.size() == 0;
    }

}
