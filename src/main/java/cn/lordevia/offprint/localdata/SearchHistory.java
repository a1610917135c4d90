/*
 * Eager singleton that forwards search-keyword clear, list and save calls to BookDatabase, fetched
 * once in the constructor, and returns its results unchanged.
 */
package cn.lordevia.offprint.localdata;

import cn.lordevia.offprint.database.BookDatabase;

import java.util.List;

public class SearchHistory {
	private static SearchHistory	history	= new SearchHistory();

	public static SearchHistory getInstance() {
		return history;
	}

	private BookDatabase			dataStore;

	private SearchHistory() {
		dataStore = BookDatabase.getInstance();
	}

	public final boolean clearKeywords() {
		return dataStore.clearSearchKeywords();
	}

	public final List<String> getKeywords() {
		return dataStore.getSearchKeywords();
	}

	public final boolean saveKeyword(String keyword) {
		return dataStore.saveSearchKeyword(keyword);
	}
}
