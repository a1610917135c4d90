/*
 * Wraps BookDatabase's recent-play records. After each successful change it posts a
 * RecentChangedTask on the OBSERVER_PLAYLIST channel so listeners learn that the history changed.
 * Reads pass straight through without posting.
 */
package cn.lordevia.offprint.localdata;

import cn.lordevia.offprint.concurrent.EventBus;
import cn.lordevia.offprint.concurrent.EventType;
import cn.lordevia.offprint.database.BookDatabase;
import cn.lordevia.offprint.entity.ExtendedBookInfo;

import java.util.List;

public class PlaylistManager {
	private static BookDatabase		dataStore;
	private static PlaylistManager	manager;

	public static PlaylistManager getInstance() {
		// Either static being null recreates both, so dataStore is set before any instance method
		// can use it.
		if (manager == null || dataStore == null) {
			manager = new PlaylistManager();
			dataStore = BookDatabase.getInstance();
		}
		return manager;
	}

	private void notifyChanged() {
		EventBus.getInstance().post(EventType.OBSERVER_PLAYLIST, new RecentChangedTask(this));
	}

	public final boolean clearAll() {
		boolean isClear = dataStore.clearRecent();
		if (isClear) {
			notifyChanged();
			return true;
		}
		return false;
	}

	public final boolean removeTrack(int tid) {
		boolean isDel = dataStore.deleteRecent(tid);
		if (isDel) {
			notifyChanged();
			return true;
		}
		return false;
	}

	public final boolean removeTracks(List<Integer> list) {
		boolean isDel = dataStore.deleteRecents(list);
		if (isDel) {
			notifyChanged();
			return true;
		}
		return false;
	}

	public final ExtendedBookInfo getTrack(int tid) {
		return dataStore.getRecentByTid(tid);
	}

	public final List<ExtendedBookInfo> getTracks() {
		return dataStore.getAllRecents();
	}

	/**
	 * The database update always runs, but listeners are told only when isStay is true; the
	 * update's result is returned either way.
	 */
	public final boolean updateTrack(ExtendedBookInfo book, boolean isStay) {
		boolean isUpdate = dataStore.updateRecent(book, isStay);
		if (isUpdate) {
			if (isStay) {
				notifyChanged();
			}
			return isUpdate;
		}
		return false;
	}
}
