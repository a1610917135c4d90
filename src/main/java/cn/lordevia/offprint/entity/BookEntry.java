package cn.lordevia.offprint.entity;

/**
 * A book in the downloads: a BookInfo with its digest.
 */
public class BookEntry extends BookInfo {

    private static final long serialVersionUID = 1L;

    public String digest;

}
