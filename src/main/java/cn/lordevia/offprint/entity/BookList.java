/*
 * An ordered list of books with a title; total is set separately and need not equal size().
 */
package cn.lordevia.offprint.entity;

import java.util.ArrayList;

public class BookList extends ArrayList<BookInfo> {

	private static final long serialVersionUID = -4570663724051599061L;
	public String title;
	public int total;
}
