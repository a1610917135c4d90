/*
 * Adds genre, rating, price and similar fields to BookInfo; equality still follows tableId.
 */
package cn.lordevia.offprint.entity;

/**
 * Book 实体类的扩展类
 */
public class ExtendedBookInfo extends BookInfo {

    private static final long serialVersionUID = 1L;

    public String genre;
    public int rating;
    public int playedIndex;
    public int price;
    public int vipLevel;
    public int book;

}
