package cn.lordevia.offprint.entity;

/**
 * A BookInfo subtype with no fields of its own.
 */
public class BookEntry extends BookInfo {

    private static final long serialVersionUID2 = 1L;

}
