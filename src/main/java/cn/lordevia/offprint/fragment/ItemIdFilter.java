/*
 * Predicate that accepts a download task only when its rid equals the item id fixed at
 * construction, using plain int equality.
 */
package cn.lordevia.offprint.fragment;

import cn.lordevia.offprint.entity.DownloadTask;
import cn.lordevia.offprint.callback.Predicate;

class ItemIdFilter implements Predicate<DownloadTask> {
	final DownloadDetailFragment owner;
	final int itemId;

	ItemIdFilter(DownloadDetailFragment owner, int itemId) {
		this.owner = owner;
		this.itemId = itemId;
	}

	@Override
	public boolean test(DownloadTask task) {
		return task.rid == itemId;
	}
}
