package cn.lordevia.offprint.fragment;

import android.view.View;

import cn.lordevia.offprint.download.DownloadManager2;

/**
 * Starts the book's download task, then reloads the detail data.
 */
class DownloadClickListener implements View.OnClickListener {
	final DownloadDetailFragment fragment;

	DownloadClickListener(DownloadDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		DownloadManager2.getInstance().startTask(fragment.book.tableId);
		fragment.loadData();
	}
}
