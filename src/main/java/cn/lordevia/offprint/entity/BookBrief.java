/*
 * Plain holder for a book's short listing data; toString prints every field except imageUrl, for
 * logging.
 */
package cn.lordevia.offprint.entity;

/**
 * 简单书籍信息
 *
 *
 */
public class BookBrief {

    public int tableId;
    public String title; // name
    public String artist;
    public int count;
    public String imageUrl;
    /**
     * Here popularity is a String, while BookInfo holds it as an int.
     */
    public String popularity;

    @Override
    public final String toString() {
        return "name = " + title + "; artist = " + artist + "; count = " + count
                + "; popularity = " + popularity + "; tableid = " + tableId
                + " ;";
    }
}
