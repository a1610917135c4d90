package cn.lordevia.offprint.fragment;

import android.view.View;

import cn.lordevia.offprint.download.DownloadFacade;
import cn.lordevia.offprint.entity.BookEntry;

/**
 * Confirm action for whole-book deletion; it deletes the group of the book's tableId and then
 * reloads the list.
 */
class DeleteTaskClickListener implements View.OnClickListener {

    final DownloadListFragment fragment;
    final BookEntry item;

    DeleteTaskClickListener(DownloadListFragment fragment, BookEntry item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        DownloadFacade.getInstance().deleteGroup(item.tableId);
        fragment.loadData();
    }
}
