/*
 * Handles the result of loading a book's chapter list for BookPlaylistFragment. On success it
 * stores the list on the owner, passes it and the updated book to the owner's cacheManager, and
 * sets the owner's state. The refresh flag decides whether playback restarts from the saved record
 * using the new list.
 */
package cn.lordevia.offprint.fragment;

import cn.lordevia.offprint.callback.ResultCallback;
import cn.lordevia.offprint.entity.ChapterList;
import cn.lordevia.offprint.player.PlayManager;
import cn.lordevia.offprint.util.AppLog;
import cn.lordevia.offprint.util.DateUtils;

class BookListLoadCallback implements ResultCallback<ChapterList> {

    final BookPlaylistFragment owner;
    final boolean refresh;

    BookListLoadCallback(BookPlaylistFragment bookPlaylistFragment, boolean refresh) {
        this.owner = bookPlaylistFragment;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(ChapterList result) {
        // A non-empty list gives state 2, null gives state 3 and an empty list gives state 4. On
        // success, the book's summary and year are copied from the list's intro and page before
        // the book is cached.
        if (result != null && result.size() != 0) {
            owner.playlist = result;
            if (refresh) {
                PlayManager.getInstance().playFromRecord(owner.currentBook, owner.playlist);
            }
            owner.setState(2);
            owner.cacheManager.setChapter(owner.playlist);

            owner.currentBook.summary = owner.playlist.getIntro();
            owner.currentBook.year = owner.playlist.getPage();
            owner.cacheManager.setBook(owner.currentBook);

        } else if (result == null) {
            owner.setState(3);

        } else {
            owner.setState(4);
        }
    }

    @Override
    public void onError(String err) {
        AppLog.debug("devuser" , "Error:" +  err);
        // The state changes only when nothing was loaded before. If an older list exists but is
        // shorter than the book's count, only a toast is shown and the old list stays.
        if (owner.playlist == null || owner.playlist.size() == 0) {
            DateUtils.showToast("获取列表失败");
            owner.cacheManager.setChapter(null);
            owner.setState(3);

        } else if (owner.playlist.size() < owner.currentBook.count) {
            DateUtils.showToast("更新列表失败");
        }
    }
}
