/*
 * Confirm action for deleting a history entry: it removes the track by the book's tableId and
 * reloads the history list only when the removal reports success.
 */
package cn.lordevia.offprint.fragment;

import android.view.View;

import cn.lordevia.offprint.entity.ExtendedBookInfo;
import cn.lordevia.offprint.localdata.PlaylistManager;

class HistoryDeleteListener implements View.OnClickListener {

    final HistoryFragment fragment;
    final ExtendedBookInfo bookInfo;

    HistoryDeleteListener(HistoryFragment fragment, ExtendedBookInfo bookInfo) {
        this.fragment = fragment;
        this.bookInfo = bookInfo;
    }

    @Override
    public void onClick(View v) {
        PlaylistManager playlist = PlaylistManager.getInstance();
        if (playlist.removeTrack(bookInfo.tableId)) {
            // 刷新列表
            fragment.loadData();
        }
    }
}
