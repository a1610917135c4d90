/*
 * Result of one push query: state, status as minutes until the next check, and the updated books,
 * with getItemCount treating a null list as 0.
 */
package cn.lordevia.offprint.pushservice;

import cn.lordevia.offprint.entity.BookInfo;

import java.util.List;

public class PushResult {
	public int state;
	public int status; // 下次更新剩余分钟数
	public List<BookInfo> items; // 有更新的书籍列表

	public PushResult() {
		state = 1;
		status = 0;
		items = null;
	}

	public int getItemCount() {
		return items == null ? 0 : items.size();
	}
}
