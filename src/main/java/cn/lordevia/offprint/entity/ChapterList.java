/*
 * A list of chapters that also carries the book page's intro text, page number, detail, cover URL
 * and related books, each exposed through its own getter and setter.
 */
package cn.lordevia.offprint.entity;

import cn.lordevia.offprint.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ChapterList extends ArrayList<ChapterInfo> {

	private static final long serialVersionUID = -6936408113571805996L;
	/**
	 * This default text differs from the shorter placeholder that setIntro substitutes for blank
	 * input.
	 */
	private String intro = "详情简介：暂无";
	private int page = 1;
	private BookDetail detail = null;
	private String coverUrl = null;
	private List<BookInfo> books = null;

	public ChapterList() {
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public int getPage() {
		return page;
	}

	public List<BookInfo> getBooks() {
		return books;
	}

	public String getIntro() {
		return intro;
	}

	public BookDetail getDetail() {
		return detail;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setBooks(List<BookInfo> books) {
		this.books = books;
	}

	public void setIntro(String intro) {
		// The text is trimmed before the check, so whitespace-only input and the literal text
		// "null" are both replaced by the placeholder.
		intro = intro.trim();
		if (StringUtils.isEmpty(intro) || "null".equals(intro)) {
			intro = "暂无";
		}
		this.intro = intro;
	}

	public void setDetail(BookDetail detail) {
		this.detail = detail;
	}
}
