/*
 * Plain holder of a book's bibliographic fields, keyed by bookId.
 */
package cn.lordevia.offprint.entity;

public class BookDetail {

	public int bookId;
	public String title;
	public String author;
	public String publisher;
	public String language;
	public String isbn;
	public String category;
}
