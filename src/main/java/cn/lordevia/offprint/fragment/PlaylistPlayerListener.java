/*
 * Player listener for the book playlist screen. It acts only when the player's current track is
 * this fragment's book and a playlist is loaded. It then maps the player's current index onto that
 * playlist and updates the chapter's flags, refreshing the shared read adapter where needed.
 */
package cn.lordevia.offprint.fragment;

import cn.lordevia.offprint.download.ErrorCode;
import cn.lordevia.offprint.entity.ChapterInfo;
import cn.lordevia.offprint.media.PlayState;
import cn.lordevia.offprint.media.PlayerError;
import cn.lordevia.offprint.listener.EmptyMediaListener;
import cn.lordevia.offprint.player.PlayManager;

class PlaylistPlayerListener extends EmptyMediaListener {

	final BookPlaylistFragment fragment;

	PlaylistPlayerListener(BookPlaylistFragment fragment) {
		this.fragment = fragment;
	}
	/**
	 * Needs a book, a loaded playlist, and the player reporting this book's tableId as current;
	 * otherwise events for other books are ignored.
	 */
	private boolean isCurrentPlaylistReady() {
		return fragment.currentBook != null && fragment.playlist != null
				&& PlayManager.getInstance().isCurrentTrack(
                        fragment.currentBook.tableId);
	}
	@Override
	public void onPlayerStateChanged(PlayState oldState, PlayState newState) {
		if (!isCurrentPlaylistReady()) {
			return;
		}
		int i = PlayManager.getInstance().getCurrentIndex();
		// The player index is checked against this playlist before get; e.g. index 5 with 5
		// chapters is skipped.
		if (i < 0 || i >= fragment.playlist.size()) {
			return;
		}
		ChapterInfo chapter = fragment.playlist.get(i);
		switch (newState) {
		case PREPAREING:
			chapter.downloaded = true;
			fragment.cacheManager.refreshReadAdapter();
			break;
		case STOPPED:
			chapter.downloaded = false;
			break;
		}
	}
	@Override
	public void onMediaError(PlayerError what, ErrorCode errorCode) {
		if (!isCurrentPlaylistReady()) {
			return;
		}
		int i = PlayManager.getInstance().getCurrentIndex();
		if (i < 0 || i >= fragment.playlist.size()) {
			return;
		}
		ChapterInfo chapter = fragment.playlist.get(i);
		// A playback error marks the current chapter locked and redraws the list.
		chapter.locked = true;
		fragment.cacheManager.refreshReadAdapter();
	}
    @Override
    public void onProgress(long currentTime, long totalTime) {

    }
}
