/*
 * Holds one shared instance of each list adapter in static fields, so every caller gets the same
 * adapter objects, plus the book and chapter list currently open, kept on the singleton instance.
 * setChapter hands one chapter list to the chapter, read, mark and cache adapters, and
 * setClickListener gives one listener to three of them. refreshAll and refreshReadAdapter redraw
 * adapters from the data they already hold.
 */
package cn.lordevia.offprint.adapter;

import android.view.View;

import cn.lordevia.offprint.entity.BookInfo;
import cn.lordevia.offprint.entity.ChapterList;

public class AdapterHub {

    /**
     * These adapters are built when the class loads. BaseOffprintAdapter's constructor takes
     * MainActivity.Instance at that moment, and getInflater looks it up again later if it was
     * still null then.
     */
    private static AdapterHub instance = new AdapterHub();
    private static ChapterAdapter chapterAdapter = new ChapterAdapter();
    private static CacheAdapter cacheAdapter = new CacheAdapter();
    private static PlayListAdapter readAdapter = new PlayListAdapter();
    private static BookListAdapter markAdapter = new BookListAdapter();

    /**
     * @return the chapterAdapter
     */
    public static ChapterAdapter getChapterAdapter() {
        return chapterAdapter;
    }

    /**
     * @return the cacheAdapter
     */
    public static CacheAdapter getCacheAdapter() {
        return cacheAdapter;
    }

    /**
     * @return the instance
     */
    public static AdapterHub getInstance() {
        return instance;
    }

    public static PlayListAdapter getReadAdapter() {
        return readAdapter;
    }

    public static BookListAdapter getMarkAdapter() {
        return markAdapter;
    }

    public static void refreshAll() {
        readAdapter.refresh();
        cacheAdapter.refresh();
    }

    public void refreshChapters() {
        chapterAdapter.refresh();
    }

    private BookInfo book = null;
    private ChapterList chapter = null;

    public BookInfo getBook() {
        return book;
    }

    /**
     * Returns a fixed placeholder text until setChapter has stored a non-null list, and the list's
     * intro after that.
     */
    public String getChapterName() {
        if (chapter == null) {
            return "暂无";
        }
        return chapter.getIntro();
    }

    public void refreshReadAdapter() {
        readAdapter.refresh();
    }

    /**
     * @param book the book to set
     */
    public void setBook(BookInfo book) {
        this.book = book;
    }

    /**
     * The same list object goes to every adapter. A null list empties the chapter, read and cache
     * adapters but leaves the mark adapter's books as they were, because getBooks cannot be called
     * on null.
     */
    public void setChapter(ChapterList chapterList) {

        this.chapter = chapterList;
        chapterAdapter.setChapters(chapterList);
        readAdapter.setItems(chapterList);
        if (chapterList != null)
            markAdapter.setItems(chapterList.getBooks());
        cacheAdapter.setItems(chapterList);
    }

    /**
     * The mark adapter is given no listener here.
     */
    public void setClickListener(View.OnClickListener listener) {
        chapterAdapter.setItemClickListener(listener);
        readAdapter.setItemClickListener(listener);
        cacheAdapter.setItemClickListener(listener);
    }
}
