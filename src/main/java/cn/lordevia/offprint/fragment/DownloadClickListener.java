package cn.lordevia.offprint.fragment;

import android.view.View;

import cn.lordevia.offprint.download.DownloadFacade;

/**
 * Deletes the book's download tasks, then reloads the detail data.
 */
class DownloadClickListener implements View.OnClickListener {
	final DownloadDetailFragment fragment;

	DownloadClickListener(DownloadDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		DownloadFacade.getInstance().deleteGroup(fragment.book.tableId);
		fragment.loadData();
	}
}
