/*
 * Front end for playback: each public call goes to a PlayerController, whose current PlayQueue
 * (read through getListener) holds the album, its chapter list, the current index and a progress
 * value. Starting playback builds a new PlayQueue from an album and a list, then hands it to the
 * controller with setCallback. The getters read back from whichever queue the controller holds,
 * and return -1, null, 0 or an empty string when there is no controller or no queue. getInstance
 * returns the manager owned by KwService once it exists, and otherwise a shared manager built with
 * a null controller, on which calls do nothing. A manager built with a controller restores the
 * latest recent record and registers a player observer on the event bus.
 */
package cn.lordevia.offprint.player;

import android.media.MediaPlayer;

import cn.lordevia.offprint.callback.ProgressListener;
import cn.lordevia.offprint.concurrent.EventBus;
import cn.lordevia.offprint.concurrent.EventType;
import cn.lordevia.offprint.database.BookDatabase;
import cn.lordevia.offprint.entity.BookInfo;
import cn.lordevia.offprint.entity.ChapterInfo;
import cn.lordevia.offprint.entity.ExtendedBookInfo;
import cn.lordevia.offprint.listener.MediaListener;
import cn.lordevia.offprint.localdata.BookListLoader;
import cn.lordevia.offprint.media.PlayerController;
import cn.lordevia.offprint.service.KwService;
import cn.lordevia.offprint.util.AppLog;
import cn.lordevia.offprint.util.ListUtils;
import cn.lordevia.offprint.util.StringUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class PlayManager {

	/**
	 * Static set consulted by hasError.
	 */
	public static HashSet<Integer> mErrorList = new HashSet<Integer>();
	/**
	 * Fallback for getInstance before KwService has a manager; with a null controller its
	 * constructor loads and registers nothing.
	 */
	private static PlayManager defaultInstance = new PlayManager(null);
	static String TAG = "KwPlayer";

	private MediaListener playerObserver = new PlayerEventListener(this);

	HashSet<Integer> errorCodes = new HashSet<Integer>();

	/**
	 * 播放控制器
	 * */
	PlayerController player;

	public PlayManager(PlayerController player) {
		if (player != null) {
			this.player = player;
			// Loading the latest record here gives a new controller the last played queue through
			// BookListLoader.
			loadRecord(BookDatabase.getInstance().getLatestRecent());
			EventBus.getInstance().register(EventType.OBSERVER_PLAYER, playerObserver);
		}
	}

	/**
	 * 播放指定队列
	 * 
	 * @param pq 播放队列
	 * @param pos 播放进度
	 * @return 播放成功返回true，否则false
	 */
	private boolean playTrack(PlayQueue pq, int pos) {
		if (player != null) {
			if (pq == null)
				return false;

			// If the controller is prepared and already on the same item id, the existing queue
			// stays and the new queue and pos are dropped.
			if (isPlaying() && isCurrentItemId(pq.getCurrentItemId())) {
				return true;
			}

			// The seek position travels in the queue's progress field, which getPlayMode later
			// reads back.
			pq.progress = pos;
			// A queue without a current item is rejected, so the controller keeps its old queue
			// and this returns false.
			if (pq.hasCurrent()) {
				player.setCallback(pq);
				return true;
			}
		}
		return false;
	}

	private boolean playList(BookInfo album, List<ChapterInfo> list, int idx, int pos) {
		// idx must lie in 0..size-1; with a list of 3, an idx of 3 or -1 returns false before any
		// queue is built.
		if (list == null || list.size() <= idx || idx <= -1)
			return false;
		List<ChapterInfo> songs = ListUtils.copy(list);
		PlayQueue pq = new PlayQueue(album, songs, idx);
		return playTrack(pq, pos);
	}

	public static PlayManager getInstance() {
		if (KwService.getPlayManager() == null) {
			AppLog.debug(TAG, "还没有初始化好");
			return defaultInstance;
		} else {
			return KwService.getPlayManager();
		}
	}

	/**
	 * Loads the given play record into the player.
	 */
	private void loadRecord(ExtendedBookInfo recent) {
		if (recent != null && player != null) {
			BookListLoader.getInstance().load(recent, new PlayQueueLoadCallback(this, recent), true);
		}
	}

	/**
	 * Transport commands need both a controller and a queue in it; otherwise they do nothing and
	 * the boolean ones return false.
	 */
	private boolean isPlayerReady() {
		return player != null && player.getListener() != null;
	}

	public boolean isCurrentTrack(int tbid) {
		return getCurrentListId() == tbid;
	}

	public boolean playNext() {
		return isPlayerReady() ? player.next() : false;
	}

	public void release() {
		if (player == null) {
			return;
		}
		player.onDestroy();
		player = null;
	}

	public void pausePlayback() {
		if (isPlayerReady())
			player.pause();
	}

	public void resumePlayback() {
		if (isPlayerReady())
			player.playOrPause();
	}

	public void fetchTrack(BookInfo album, int id, int seekTo, ProgressListener listener) {
		BookListLoader.getInstance().load(album, new ListLoadCallback(this, listener, id, album, seekTo), true);
	}

	public void fetchTrackWithRecord(BookInfo album, int idx, ProgressListener listener) {
		// Looks up the play record for this book by tableId; with no record the chapter starts at
		// 0.
		ExtendedBookInfo recent = BookDatabase.getInstance().getRecentByTid(album.tableId);
		if (recent != null) {
			// The record's vipLevel is reused as seek position only when idx equals its rating
			// field: rating 4 with idx 4 resumes, idx 5 starts at 0.
			fetchTrack(album, idx, idx == recent.rating ? recent.vipLevel : 0, listener);
		} else {
			fetchTrack(album, idx, 0, listener);
		}
	}

	public boolean playFromRecord(BookInfo album, List<ChapterInfo> list) {
		ExtendedBookInfo recent = BookDatabase.getInstance().getRecentByTid(album.tableId);
		if (recent != null) {
			// The record's playedIndex is the start index and vipLevel the seek position; a stale index
			// makes playList return false.
			return playList(album, list, recent.playedIndex, recent.vipLevel);
		} else {
			// Without a record, playback starts at the first chapter from position 0.
			return playList(album, list, 0, 0);
		}
	}

	public boolean playListAt(BookInfo album, List<ChapterInfo> list, int pos) {
		return playListIndexed(album, list, pos, 0);
	}

	public boolean playListIndexed(BookInfo album, List<ChapterInfo> list, int pos, int seekTo) {

		// pos is matched through ItemIdFilter rather than used as an index; -1 from indexOf means
		// no match, so nothing is queued.
		int idx = ListUtils.indexOf(list, new ItemIdFilter(this, pos));
		if (idx == -1)
			return false;
		PlayQueue pq = new PlayQueue(album, ListUtils.copy(list), idx);
		return playTrack(pq, seekTo);
	}

	/**
	 * @param idx
	 * @return true for success
	 */
	public boolean playCurrentListAt(int idx) {
		// Replays the controller's current album and list from idx; with no controller or queue
		// the list is null and this returns false.
		return playList(getCurrentItem(), getPlayList(), idx, 0);
	}

	/**
	 * 
	 * @param album
	 * @param list
	 * @param idx 将列表list从idx位置开始播放，若idx越界，则返回false
	 * @return 成功返回true，否则false
	 */
	public boolean playListFrom(BookInfo album, List<ChapterInfo> list, int idx) {
		return playList(album, list, idx, 0);
	}

	public boolean playPrevious() {
		if (isPlayerReady())
			return player.previous();
		return false;
	}

	public boolean seekTo(int ms) {
		if (isPlayerReady())
			return player.seekTo(ms);
		return false;
	}

	public void stopPlayback() {
		if (player != null) {
			player.stop();
		}
	}

	public void stopIfCurrent(int pid) {
		// Acts only when pid is the current queue's album; emptying the queue afterwards makes
		// isFinished true and isReady false.
		if (player != null && getCurrentListId() == pid) {
			player.stop();
			PlayQueue pq = player.getListener();
			if (pq != null) {
				pq.setItems(new ArrayList<ChapterInfo>());
			}
		}
	}

	public void removeTrack(int pid, int sid) {
		if (getCurrentListId() == pid) {
			// When the removed chapter is the one playing, playback advances first so the queue
			// moves off it before it is removed.
			if (getCurrentItemId() == sid) {
				playNext();
			}
			if (player != null)
				player.getListener().removeItem(sid);
		}
	}

	public String getTrackName() {
		if (player == null)
			return StringUtils.Empty;

		PlayQueue pq = player.getListener();
		return pq != null ? pq.getAlbumCoverPath() : StringUtils.Empty;
	}

	public String getArtist() {
		if (player == null)
			return StringUtils.Empty;

		PlayQueue pq = player.getListener();
		return pq != null ? pq.getCurrentTitle() : StringUtils.Empty;
	}

	public int getTrackKey() {
		if (player == null)
			return -1;

		PlayQueue pq = player.getListener();
		return pq != null ? pq.getAlbumType() : -1;
	}

	public String getTrackUrl() {
		if (player == null)
			return StringUtils.Empty;

		PlayQueue pq = player.getListener();
		return pq != null ? pq.getCurrentUrl() : StringUtils.Empty;
	}

	public BookInfo getCurrentItem() {
		if (player == null)
			return null;

		PlayQueue pq = player.getListener();
		return pq != null ? pq.getAlbum() : null;
	}

	public int getCurrentListId() {
		if (player == null)
			return -1;

		PlayQueue pq = player.getListener();
		return pq != null ? pq.getAlbumId() : -1;
	}

	public ChapterInfo getCurrentSong() {
		if (player == null)
			return null;

		PlayQueue pq = player.getListener();
		return pq != null ? pq.getCurrentItem() : null;
	}

	/**
	 * @return the currently playing item ID
	 */
	public int getCurrentItemId() {
		if (player == null)
			return -1;

		PlayQueue pq = player.getListener();
		return pq != null ? pq.getCurrentItemId() : -1;
	}

	public int getCurrentIndex() {
		if (player == null)
			return -1;

		PlayQueue pq = player.getListener();
		return pq != null ? pq.getCurrentIndex() : -1;
	}

	public int getPlayMode() {
		// Reports the queue's progress field, which playTrack set to the requested seek position;
		// 0 without a queue.
		return player != null && player.getListener() != null ? player.getListener().progress : 0;
	}

	public int getDuration() {
		return player == null ? 0 : player.getDuration();
	}

	public MediaPlayer getMediaPlayer() {
		return player != null ? player.getMediaPlayer() : null;
	}

	public List<ChapterInfo> getPlayList() {
		if (player == null)
			return null;

		PlayQueue pq = player.getListener();
		return pq != null ? pq.getItems() : null;
	}

	public boolean isReady() {
		if (player == null)
			return false;

		PlayQueue pq = player.getListener();
		return pq != null && pq.hasCurrent();
	}

	public boolean isFinished() {
		if (player == null) {
			return false;
		}
		PlayQueue pq = player.getListener();
		// No controller counts as not finished, while a controller with no queue or an empty queue
		// counts as finished.
		return pq == null || pq.isEmpty();
	}

	public boolean hasError(int err) {
		return mErrorList.contains(err);
	}

	public boolean isPlaying() {
		// Playing here means the controller reports isPrepared; playTrack relies on this to avoid
		// requeueing the current item.
		return player == null ? false : player.isPrepared();
	}

	public boolean isCurrentItemId(int id) {
		return getCurrentItemId() == id;
	}
}
