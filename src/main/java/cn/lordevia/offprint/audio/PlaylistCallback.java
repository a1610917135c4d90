/*
 * Handles an asynchronously fetched chapter list. Playback resumes from the saved record only when
 * the list is non-empty and its first chapter id equals the owner's current entry's tableId.
 * Otherwise the result is dropped silently. A fetch error shows a toast.
 */
package cn.lordevia.offprint.audio;

import cn.lordevia.offprint.callback.ResultCallback;
import cn.lordevia.offprint.entity.ChapterList;
import cn.lordevia.offprint.player.PlayManager;
import cn.lordevia.offprint.util.DateUtils;

class PlaylistCallback implements ResultCallback<ChapterList> {

	final MainPlayController owner;

	PlaylistCallback(MainPlayController owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(ChapterList tracks) {
		if (tracks != null && tracks.size() != 0) {
			if (tracks.get(0) != null) {
				// Comparing against currentEntry drops results that arrive after the owner has
				// moved to another entry.
				if (tracks.get(0).chapterId == owner.currentEntry.tableId) {
					PlayManager.getInstance().playFromRecord(
							owner.currentEntry,
							tracks);
				}
			}
		}
	}

	@Override
	public void onError(String message) {
		DateUtils.showToast("获取列表失败");
	}

}
