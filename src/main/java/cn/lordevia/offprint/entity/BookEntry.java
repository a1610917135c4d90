package cn.lordevia.offprint.entity;

/**
 * A book in the downloads: a BookInfo with its digest and how many of its chapters are
 * downloaded.
 */
public class BookEntry extends BookInfo {

    private static final long serialVersionUID2 = 1L;

    public String digest;

    public int downloadCount;

}
