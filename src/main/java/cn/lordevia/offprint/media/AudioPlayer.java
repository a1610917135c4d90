/*
 * Plays one audio file through a single Android MediaPlayer, rebuilding the engine whenever
 * playback restarts. play() stores the path and start offset, builds a player with the
 * first-prepare listener and prepares it asynchronously; addNextPieceAt() later rebuilds a player
 * for the same path with the seek-prepare listener. The listener objects hold a reference back to
 * this object and read and write its package-visible player, prepared, startPosition and
 * pendingSeekPosition fields, then seek, start, or report through notifyState, notifyError and
 * dispatchError to the optional callback. Only play() sets filePath, so it has to run before
 * addNextPieceAt().
 */
package cn.lordevia.offprint.media;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;

import java.io.IOException;

import cn.lordevia.offprint.util.AppLog;

class AudioPlayer {

	private static final String logTag = "播放";
	
	/**
	 * Current engine; null before the first play(), after releasePlayer(), or when creation
	 * failed. The listeners call start and seekTo on it directly.
	 */
	MediaPlayer player;
	private AudioPlayerCallback callback;
	private String filePath;
	/**
	 * Offset passed to play(); FirstPreparedListener seeks here only when it is positive and below
	 * the duration.
	 */
	int startPosition;
	
	//播放器是否已初始化
	boolean prepared = false;
	
	//自动跳转到上一次播放
	int pendingSeekPosition = 0;
	
	/**
	 * Built once in the constructor and attached by createPlayer to every new MediaPlayer, so all
	 * engines report back to this same object.
	 */
	private MediaPlayer.OnErrorListener errorListener;
	private OnSeekCompleteListener seekCompleteListener;
	private OnCompletionListener completionListener;
	private OnPreparedListener firstPreparedListener;
	private OnPreparedListener seekPreparedListener;
	private OnInfoListener infoListener;
	
	/**
	 * Without a callback, notifyState and notifyError only log or do nothing, and dispatchError
	 * returns false.
	 */
	public AudioPlayer(){
		errorListener = new PlayerErrorListener(this);
		seekCompleteListener = new SeekCompleteListener(this);
		completionListener = new CompletionListener(this);
		firstPreparedListener = new FirstPreparedListener(this);
		seekPreparedListener = new SeekPreparedListener(this);
		infoListener = new PlayerInfoListener(this);
	}

	/**
	 * 播放器关闭回收
	 */
	private synchronized void releasePlayer() {
		// Nulling the field makes pause, resume, seekTo and stop return early until a new engine
		// is created.
		if (player != null) {
			player.reset();
			player.release();
			player = null;
		}
	}
	
	/**
	 * 播放器创建
	 */
	private MediaPlayer createPlayer(OnPreparedListener preparedListener){
		try {
			// Cleared before each new engine, so position and duration read 0 until that engine's
			// prepare listener sets it again.
			prepared = false;
			MediaPlayer player = new MediaPlayer();
			player.setOnCompletionListener(completionListener);
			player.setOnPreparedListener(preparedListener);
			player.setOnSeekCompleteListener(seekCompleteListener);
			player.setOnErrorListener(errorListener);
			player.setOnInfoListener(infoListener);
			return player;
		} catch (Exception e) {
			notifyError(e);
			return null;
		}
	}

	
	final void notifyError(Exception e) {
		if (e != null) 
			AppLog.debug(logTag,""+e.getMessage());
		
		if (callback != null) {
			callback.onFailure(e);
		}
	}

	/**
	 * The result becomes the return value of MediaPlayer's onError; with no callback it is false.
	 */
	final boolean dispatchError(int what, int extra) {
		if (callback != null) {
			return callback.onPlayerError(what, extra);
		}
		return false;
	}

	final void notifyState(PlayState state) {
		if (callback != null) {
			callback.onStateChanged(state);
		}
	}
	
	/**
	 * 从当前位置继续播放
	 */
	public synchronized void addNextPiece() {
		AppLog.debug(logTag, "ADD NEXT PIECE 0");
		addNextPieceAt(0);
	}
	
	/**
	 * 从指定位置播放
	 */
	public synchronized void addNextPieceAt(int position) {
		AppLog.verbose("devtrace", "ADD NEXT PIECE ::" + position);
		try {
			Thread.sleep(10);
		} catch (Exception e) {
		}
		try {
			// Position 0 means "continue where the old engine is": an engine at 42000 ms gives a
			// pending seek of 42000. Any other value is taken as given, and a negative one makes
			// SeekPreparedListener start from the beginning.
			if (position == 0 && player != null) {
				this.pendingSeekPosition = player.getCurrentPosition();
			} else {
				this.pendingSeekPosition = position;
			}
			
			// The position is read above before this release, since it is lost once the old engine
			// is gone.
			releasePlayer();
			player = createPlayer(seekPreparedListener);
			if(player!=null){
				player.setDataSource(filePath);
				AppLog.debug(logTag, "addNextPiece set path:" + filePath);
				// Returns at once; SeekPreparedListener then seeks or starts.
				player.prepareAsync();
			}
			else
				notifyError(new Exception("创建播放器失败"));
		} catch (IllegalArgumentException e) {
			notifyError(e);
		} catch (IllegalStateException e) {
			notifyError(e);
		} catch (IOException e) {
			notifyError(e);
		} catch (Exception e) {
			notifyError(e);
		}
	}

	/**
	 * 当前播放位置
	 */
	public int getCurrentPosition() {
		// Returns 0 when there is no engine, it is not yet prepared, or the query throws.
		try {
			if (player != null && prepared) {
				return player.getCurrentPosition();
			}
		} catch (Exception e) {
			AppLog.error(logTag, e);
		}
		return 0;
	}

	/**
	 * 播放时长
	 */
	public int getDuration() {
		try {
			if (player != null && prepared) {
				return player.getDuration();
			}
		} catch (Exception e) {
			AppLog.error(logTag, e);
		}
		return 0;
	}

	/**
	 * 获取播放引擎
	 */
	public MediaPlayer getPlayer() {
		return player;
	}

	/**
	 * 播放比例
	 */
	public int getProgressPercent() {
		int duration = getDuration();
		if (duration == 0)
			return 0;
		// Example: position 30000 and duration 120000 give 3000000 / 120000 = 25. The product
		// stays within int range while the position is below 21474837 ms.
		return getCurrentPosition() * 100 / duration;
	}

	/**
	 * 播放暂停
	 */
	public boolean pause() {
		// Returns true also when nothing is playing; PAUSED is reported only when a pause actually
		// happened.
		if (player == null)
			return false;
		try {
			if (player.isPlaying()) {
				player.pause();
				notifyState(PlayState.PAUSED);
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 初始播放
	 */
	public synchronized void play(String filePath, int startPosition) {
		AppLog.verbose(logTag, "play!!!");
		// A null path is ignored, and any current engine keeps playing.
		if (filePath == null)
			return;
		
		// The previous engine is released before the new path and offset replace the old ones.
		releasePlayer();
		
		try {
			Thread.sleep(100);
		} catch (Exception e) {
		}
		
		AppLog.verbose(logTag, "filepath:" + filePath);
		
		this.filePath = filePath;
		this.startPosition = startPosition;
		
		try {
			player = createPlayer(firstPreparedListener);
			if(player!=null){
				player.setDataSource(filePath);
				AppLog.debug(logTag, "set path:" + filePath);
				player.prepareAsync();
			}
			else{
				notifyError(new Exception("创建播放器失败"));
			}
		} catch (IllegalArgumentException e) {
			notifyError(e);
		} catch (Exception e) {
			notifyError(e);
		}
	}

	/**
	 * 检测文件能否播放，当前始终返回true
	 */
	@SuppressWarnings("unused")
	public synchronized boolean checkPlayable(String filePath) {
		
		return true;
	}
	
	/**
	 * 播放引擎重置
	 */
	public void reset() {
		// Reports STOPPED even when no engine existed.
		releasePlayer();
		notifyState(PlayState.STOPPED);
	}

	/**
	 * 从暂停中恢复
	 */
	public boolean resume() {
		if (player == null)
			return false;
		try {
			// Reports PLAYING only when the engine was not already playing.
			if (!player.isPlaying()) {
				player.start();
				notifyState(PlayState.PLAYING);
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * 播放跳转
	 */
	public void seekTo(int position) {
		// Ignored until prepared. A completed seek reaches SeekCompleteListener, which starts
		// playback, so seeking a paused track resumes it.
		if (player == null || !prepared)
			return;
		try {
			player.seekTo(position);
		} catch (IllegalStateException e) {
			AppLog.verbose(logTag, "播放器还没有初始化："+e.getMessage());
		}
	}

	
	/**
	 * 播放停止
	 */
	public void stop() {
		// The engine is stopped but kept, and prepared stays true.
		if (player != null && prepared) {
			try {
				player.stop();
			} catch (IllegalStateException e) {
				AppLog.verbose(logTag, "播放器还没有初始化："+e.getMessage());
			}
			notifyState(PlayState.STOPPED);
		}
	}

	/**
	 * this() runs first so the listeners exist before the callback is stored.
	 */
	public AudioPlayer(AudioPlayerCallback callback) {
		this();
		this.callback = callback;
	}

}
