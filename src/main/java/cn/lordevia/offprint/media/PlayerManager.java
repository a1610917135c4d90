/*
 * Plays the chapters of a play queue through one audio player. A chapter is played either from a
 * file that is fully on disk or from a partly downloaded cache file, loaded in pieces while the
 * download goes on. Callers get the single instance from getInstance, give it a queue with
 * setCallback or setListener, and drive it with playOrPause, seekTo, next and previous. setState
 * is the hub: it starts or stops the once-a-second progress timer, asks the download facade to
 * buffer, and on TRACKEND either moves to the next chapter or loads the next file piece. The byte
 * counters localLength, bufferedPosition, totalLength and seekTarget are shared between the
 * playback, seek and download paths, and resetState clears them whenever playback is restarted or
 * released.
 */
package cn.lordevia.offprint.media;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import cn.lordevia.offprint.App;
import cn.lordevia.offprint.download.CacheMode;
import cn.lordevia.offprint.download.DownloadFacade;
import cn.lordevia.offprint.download.ErrorCode;
import cn.lordevia.offprint.download.TaskState;
import cn.lordevia.offprint.entity.BookInfo;
import cn.lordevia.offprint.entity.ChapterInfo;
import cn.lordevia.offprint.entity.DownloadTask;
import cn.lordevia.offprint.entity.ExtendedBookInfo;
import cn.lordevia.offprint.concurrent.EventBus;
import cn.lordevia.offprint.concurrent.EventType;
import cn.lordevia.offprint.listener.DownloadListener;
import cn.lordevia.offprint.player.PlayQueue;
import cn.lordevia.offprint.localdata.PlaylistManager;
import cn.lordevia.offprint.player.PlayManager;
import cn.lordevia.offprint.util.UmengAnalytics;
import cn.lordevia.offprint.util.AppLog;
import cn.lordevia.offprint.util.FileUtil;
import cn.lordevia.offprint.util.NetworkStateUtil;
import cn.lordevia.offprint.util.NotificationHelper;
import cn.lordevia.offprint.util.PreferenceStore;
import cn.lordevia.offprint.util.StringUtils;
import cn.lordevia.offprint.view.MainActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 播放器管理
 */
@SuppressLint("NewApi")
public class PlayerManager implements PlayerController {
    /**
     * Created lazily by getInstance. The constructor is private, so that is the only way an
     * instance is made.
     */
    private static PlayerManager instance;
    static String logTag = "播放";
    /**
     * Minimum bytes that must be on hand past a target before playback may start there. The
     * default is 10 * 1024 * 48 = 491,520. setBufferStartLen recomputes it from a bitrate, and
     * onErrorWithReason doubles it or caps it at totalLength. It is static, so changes carry over
     * from chapter to chapter.
     */
    public static long BUFFER_START_LEN = 10 * 1024 * 48;
    /**
     * 因失去焦点而暂停，重新得到焦点时需要恢复播放
     */
    private static boolean resumeOnFocus = false;
    /**
     * audioManager and focusListener are created lazily on the first requestAudioFocus call and
     * then reused.
     */
    private AudioManager audioManager;
    private AudioFocusListener focusListener;
    /**
     * The timer and task are both set together or both cleared together, by startProgressTimer and
     * stopProgressTimer.
     */
    private Timer progressTimer;
    private TimerTask progressTask;
    /**
     * Queue whose current chapter is being played. It is null until setCallback or setListener is
     * given a queue, and many methods return early while it is null.
     */
    PlayQueue currentItem;
    AudioPlayer player;
    /**
     * Usually changed through setState so listeners get notified. onErrorWithReason and
     * startBuffering assign it directly.
     */
    PlayState state = PlayState.STOPPED;
    private AudioPlayerCallback playerListener = new PlayerCallback(this);
    /**
     * Registered on the event bus under OBSERVER_DOWNLOAD by the constructor.
     */
    private DownloadListener downloadObserver = new PlayerFileListener(this);
    /**
     * 是否正在播放文件片段
     */
    boolean innerPlaying;
    /**
     * 是否已经播放到页尾
     */
    boolean playedSinceReset, errorRetry;
    /**
     * True once the whole file is on disk: a completed download or a local file. Only then does
     * getDuration trust the player's own duration, and isRealComplete requires it.
     */
    private boolean fullyLoaded;
    /**
     * Both retry counters grow on each tryNextSegment call and are cleared only by resetState.
     */
    int retryCount = 0;
    private int segmentRetryCount = 0;
    /**
     * 内存文件总长度
     */
    long localLength;

    /**
     * 一次Seek的跳转目标，当目标已经下载完毕的情况下得到的目标长度
     */
    long seekTarget;
    /**
     * Bytes already handed to the player. It equals totalLength when the whole file has been given
     * over, which lets seekTo jump anywhere.
     */
    long bufferedPosition;
    /**
     * Full file size in bytes. Zero means it is still unknown, and seekTo refuses to seek in that
     * case.
     */
    long totalLength;
    /**
     * 续播时间
     */
    long resumePosition;
    /**
     * setListener and seekTo send it empty messages whose what value is a position in
     * milliseconds.
     */
    Handler handler = new PlayerHandler(this);

    /**
     * isPlaying 停止和播放失败 属于闲置状态，允许操作，不允许调用seekTo
     */
    @Override
    public boolean isPlaying() {
        // True only in STOPPED or ERROR. seekTo uses this to refuse seeking while the player is
        // idle.
        return state == PlayState.STOPPED || state == PlayState.ERROR;
    }

    /**
     * 构造器
     */
    private PlayerManager() {
        // The player is built with the callback object that was created from this manager.
        player = new AudioPlayer(playerListener);
        EventBus.getInstance().register(EventType.OBSERVER_DOWNLOAD, downloadObserver);

        // Posted during construction, while getInstance still holds its lock and before instance
        // has been assigned.
        EventBus.getInstance().post(new PlayerTask(this));
    }

    /**
     * 当前的播放器对象，调用该对象的方法需要考虑当前播放器状态
     */
    @Override
    public MediaPlayer getMediaPlayer() {
        // The underlying MediaPlayer is exposed directly, so callers must respect the current
        // state before using it.
        return player.getPlayer();
    }

    @Override
    public boolean isPrepared() {
        // The five active states. pause uses this check, so pausing is ignored in PAUSED, STOPPED,
        // ERROR and the end states.
        return state == PlayState.PLAYING
                || state == PlayState.BUFFERING
                || state == PlayState.PREPAREING
                || state == PlayState.PREPARED
                || state == PlayState.SEEKING;
    }

    /**
     * 移动到指定进度。只允在Player已经开始工作的情况下操作。否则会得到一个错误。
     *
     * @param position 毫秒数
     * @return true指可以正常拉动，fals为不可以拉动，不可以拉动的原因是超出了可用范围。
     */
    @Override
    public boolean seekTo(int position) {
        // Seeking needs a known file length and an active state.
        if (totalLength == 0 || isPlaying())
            return false;
        if (player == null)
            return false;

        AppLog.info(logTag, "seek Time: " + position);
        // Maps the time position to a proportional byte offset. For example, 60,000 ms of a
        // 600,000 ms chapter in a 6,000,000-byte file gives a target of 600,000 bytes.
        long target = (long) (1.0 * position / getDuration() * totalLength);
        //// 异步线程下载完毕,或者已经下载到SEEK的位置
        boolean pass = target < (bufferedPosition - BUFFER_START_LEN) || bufferedPosition == totalLength;
        if (pass) {
            position = Math.min(position, getDuration());
            player.seekTo(position);

            AppLog.info(logTag, "seek__成功");
            return true;
        }

        // 正常已经使用的就跳到下一个片段
        boolean inLoadedPart = target < localLength - BUFFER_START_LEN;
        if (inLoadedPart) {
            // Progress reporting stops while the piece is swapped in.
            stopProgressTimer();
            // 提前停止掉播放引擎
            player.pause();
            player.addNextPieceAt(position);
            // 加载的文件
            bufferedPosition = localLength;
            handler.sendEmptyMessage(position);
            AppLog.info("播放", "seek__播放下一个片段");
            return true;
        }

        // 目标还未下载，等待缓冲
        boolean canSeek = target < totalLength;
        if (canSeek) {
            // 保存状态，在回调中处理
            player.pause();
            setState(PlayState.SEEKING);
            resumePosition = position;
            seekTarget = target;
            return true;
        }

        // Reached when the target byte is at or beyond totalLength.
        AppLog.info("播放", "seek 失败" + target);
        return false;
    }

    /**
     * Synchronized so that two first calls on different threads still create only one instance.
     */
    public static synchronized PlayerManager getInstance() {
        if (instance == null) {
            instance = new PlayerManager();
        }
        return instance;
    }

    @Override
    public void pause() {
        // Ignored unless an active state is current.
        if (player == null || !isPrepared())
            return;
        player.pause();
        setState(PlayState.PAUSED);
    }

    @Override
    public void stop() {
        player.stop();
        setState(PlayState.STOPPED);
    }

    /**
     * 释放
     */
    private void releasePlayer() {
        // The order is: reset the player, clear the counters, then delete the cached copy.
        // setCallback calls this before replacing currentItem, so the file removed belongs to the
        // previous item.
        if (player != null)
            player.reset();
        // 播放顺序，释放，设置状态，试着清理掉文件
        resetState();
        // 释放清理文件
        deletePlayedFile();
    }

    /**
     * 重置内存文件的状态，以适应缓冲处理
     */
    private void resetState() {
        // Clears only the byte counters, flags and retry counters. state, currentItem and
        // BUFFER_START_LEN are left as they are.
        innerPlaying = false;
        playedSinceReset = false;
        localLength = 0;
        totalLength = 0;
        seekTarget = 0;
        resumePosition = 0;
        bufferedPosition = 0;
        fullyLoaded = false;
        errorRetry = false;
        retryCount = 0;
        segmentRetryCount = 0;
    }

    /**
     * 更新时间的定时器
     */
    private synchronized void startProgressTimer() {
        // 不为空且Task不为空则无动作
        if (progressTimer != null && progressTask != null)
            return;
        // Creates only what is missing. The guard above keeps the same TimerTask from being
        // scheduled twice, which Timer rejects with IllegalStateException.
        if (progressTimer == null)
            progressTimer = new Timer();
        if (progressTask == null)
            progressTask = new ProgressTimerTask(this);
        // The first run is immediate, then one run every 1000 ms.
        if (progressTimer != null && progressTask != null)
            progressTimer.schedule(progressTask, 0, 1000);
    }

    private synchronized void stopProgressTimer() {
        if (progressTimer != null) {
            // A cancelled Timer cannot be reused, so it is dropped and startProgressTimer builds a
            // fresh one.
            progressTimer.cancel();
            progressTimer.purge();
            progressTimer = null;
        }
        if (progressTask != null) {
            // A cancelled TimerTask cannot be scheduled again, so it is dropped as well.
            progressTask.cancel();
            progressTask = null;
        }
    }

    @Override
    public void setListener(PlayQueue listener) {
        // A null queue is passed to onItemCleared, which does nothing here.
        if (listener == null) {
            onItemCleared();
            return;
        }
        // Album type 3 is played from local files (see playChapter). For the other types, the
        // resume position and byte counts come from the download record, so progress can be shown
        // before playback starts.
        if (listener.getAlbumType() != 3) {
            resumePosition = listener.progress;
            DownloadTask t = DownloadFacade.getInstance().getEntry(listener.getCurrentItemId());
            if (t != null) {
                localLength = t.downloadLen;
                totalLength = t.totalLen;
                // 提前调用它,保证UI能够从数据库加载出时长
                notifyProgress(totalLength, localLength);
            }
        }
        // The album-change event is posted only for the first queue or when the album id differs.
        boolean switchable = currentItem == null || currentItem.getAlbumId() != listener.getAlbumId();
        currentItem = listener;
        if (switchable) {
            notifyPlayItemChanged(currentItem.getAlbum());
        }
        // Only posts the queue's progress. Playback itself is not started here.
        handler.sendEmptyMessage(currentItem.progress);
    }

    @Override
    public PlayQueue getListener() {
        return currentItem;
    }

    /**
     * 下载任务状态改变时的处理
     *
     * @param t 下载任务
     */
    final void onDownloadStateChanged(DownloadTask t, TaskState state) {
        // Ignores events for tasks other than the current chapter's.
        if (currentItem == null || t == null || t.rid != currentItem.getCurrentItemId())
            return;

        // On completion the file is marked fully loaded. Unless paused, it either starts playing
        // the finished file at resumePosition or, if a piece is already playing, loads the rest at
        // resumePosition.
        if (state == TaskState.COMPELETED) {
            fullyLoaded = true;
            errorRetry = false;
            if (this.state != PlayState.PAUSED) {
                if (!innerPlaying) {
                    String p = getPlayPath(t);
                    if (p != null) {
                        AppLog.debug(logTag, "compeleted:" + resumePosition);
                        // innerPlay clears resumePosition itself.
                        innerPlay(p, (int) resumePosition);
                        bufferedPosition = t.totalLen;
                    }
                } else {
                    // 文件已经在播放，从续播位置继续
                    player.addNextPieceAt((int) resumePosition);
                    resumePosition = 0;
                }
            }
            // 下载完了总时长就是文件的长度
            totalLength = t.totalLen;
            localLength = t.totalLen;
            notifyProgress(totalLength, localLength);
        } else if (state == TaskState.FAILED) {
            // A failure is reported as a network error only while waiting for data. In other
            // states playback goes on with what it already has.
            errorRetry = false;
            if (this.state == PlayState.BUFFERING
                    || this.state == PlayState.PREPAREING)
                onErrorWithReason(PlayerError.Network_Error, t.errorCode);
        }
    }

    /**
     * Prefers the finished download over the cache copy. Returns null when neither file exists.
     */
    private String getPlayPath(DownloadTask t) {
        if (FileUtil.exists(t.downloadPath)) {
            return t.downloadPath;
        } else if (FileUtil.exists(t.cachePath)) {
            return t.cachePath;
        }
        return null;
    }

    @SuppressLint("NewApi")
    final void requestAudioFocus() {
        // Audio focus needs API level 8; the service is taken from the application context.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            return;
        }
        Context activity = App.getInstance();
        if (activity != null) {
            if (audioManager == null)
                audioManager = (AudioManager) activity
                        .getSystemService(Context.AUDIO_SERVICE);
            if (focusListener == null)
                focusListener = new AudioFocusListener(this);
            int result = audioManager.requestAudioFocus(focusListener,
                    // 注意是要对音乐享用焦点
                    AudioManager.STREAM_MUSIC,
                    // 请求长期占用焦点
                    AudioManager.AUDIOFOCUS_GAIN);
            // The result is only logged; playback goes ahead whether or not focus was granted.
            if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                AppLog.info("playhah", "请求焦点失败. " + result);
            } else {
                AppLog.debug("playhah", "竞争资源请求焦点结果." + result);
            }
        }
    }

    /**
     * 暂停正在进行的播放，并记下以便之后恢复
     */
    final void pauseForFocusLoss() {
        // resumeOnFocus is set only when PlayManager reports playing, so resumeFromFocusLoss acts
        // only after this found playback running.
        if (PlayManager.getInstance().isPlaying()) {
            resumeOnFocus = true;
            PlayManager.getInstance().resumePlayback();
        }
    }

    /**
     * 恢复因失去焦点而暂停的播放
     */
    final void resumeFromFocusLoss() {
        // Clears the flag after acting, so one focus gain resumes only once.
        if (resumeOnFocus && !PlayManager.getInstance().isPlaying()) {
            PlayManager.getInstance().resumePlayback();
            resumeOnFocus = false;
        }
    }

    /**
     * 下一首
     *
     * @return
     */
    @Override
    public boolean next() {
        AppLog.info(logTag, "下一首");
        // Returns false at the end of the queue or when the queue yields no next chapter.
        if (currentItem == null || currentItem.isLast())
            return false;

        ChapterInfo info = currentItem.nextItem();
        if (info == null)
            return false;

        // Releases first so counters from the old chapter are cleared. PREPAREING starts the
        // progress timer, and playChapter may still raise the start position from 0 to a saved
        // position.
        releasePlayer();
        setState(PlayState.PREPAREING);
        playChapter(info, 0);
        return true;
    }

    /**
     * 上一首
     *
     * @return
     */
    @Override
    public boolean previous() {
        AppLog.info(logTag, "上一首");
        if (currentItem == null || currentItem.isFirst())
            return false;

        ChapterInfo info = currentItem.previousItem();
        if (info == null)
            return false;

        releasePlayer();
        setState(PlayState.PREPAREING);
        playChapter(info, 0);
        return true;
    }

    /**
     * Left empty. Resuming goes through playOrPause.
     */
    @Override
    public void resume() {
    }

    @Override
    public void setCallback(PlayQueue callback) {
        // A null queue is ignored; otherwise the player is released before anything switches.
        if (callback == null)
            return;
        releasePlayer();
        // The previous album's listening record is saved before the switch, without counting a
        // play.
        if (currentItem != null && currentItem.getAlbumId() != callback.getAlbumId()) {
            saveRecent(false);
        }
        if (currentItem == null || currentItem.getAlbumId() != callback.getAlbumId()) {
            notifyPlayItemChanged(callback.getAlbum());
        }
        currentItem = callback;
        setState(PlayState.PREPAREING);
        // 如果切换，则直接播放就是开始的位移量
        ChapterInfo chapter = currentItem.getCurrentItem();
        if (chapter != null) {
            this.playChapter(chapter, callback.progress);
        }
    }

    /**
     * 播放或暂停，根据当前状态决定
     */
    @Override
    public void playOrPause() {
        if (currentItem == null)
            return;
        // Active states pause. Idle or finished states restart the chapter. Other states resume.
        switch (state) {
            case PLAYING:
            case BUFFERING:
            case PREPAREING:
            case PREPARED:
            case SEEKING:
                if (player != null)
                    player.pause();
                setState(PlayState.PAUSED);
                break;
            // STOPPED restarts from the queue's progress. TRACKEND and ERROR restart from 0,
            // although playChapter may raise that to a saved position.
            case STOPPED:
                resetState();
                playChapter(currentItem.getCurrentItem(), currentItem.progress);
                break;
            case TRACKEND:
            case ERROR:
                resetState();
                playChapter(currentItem.getCurrentItem(), 0);
                break;
            // Covers PAUSED and any state not listed above.
            default:
                // A position still pending, for example one kept while waiting for data, is
                // replayed from scratch.
                if (resumePosition != 0) {
                    setState(PlayState.PREPAREING);
                    playChapter(currentItem.getCurrentItem(), (int) resumePosition);
                    break;
                }
                // If the player cannot resume, the chapter restarts from the beginning.
                if (!player.resume()) {
                    resetState();
                    playChapter(currentItem.getCurrentItem(), 0);
                }
                break;
        }
    }

    /**
     * 根据需要播放的文件是否存在
     *
     * @param chapter
     */
    private void playChapter(ChapterInfo chapter, int position) {
        // A null chapter is only logged as an analytics event; the state is not changed.
        if (chapter == null) {
            UmengAnalytics.onEvent("Play", "Chapter Null");
        } else {
            NotificationHelper.showNotification(currentItem.getAlbumIntro(), currentItem.getCurrentUrl(),
                    currentItem.getAlbumCoverPath());
            // Saved under the album id. The larger of the saved and requested positions wins: a
            // request of 0 with 90,000 saved starts at 90,000.
            int savedPosition = (int) PreferenceStore.getLong(currentItem.getAlbumId()
                    + "", 0L);
            if (savedPosition > position) {
                position = savedPosition;
            }
            this.requestAudioFocus();
            if (currentItem.getAlbumType() == 3) {
                this.playLocal(chapter, position);
                UmengAnalytics.onEvent("PlayLocalCount");
            } else {
                // duration is in seconds. A position in the last 5 s or past the end restarts at
                // 0: for a 300 s chapter, position 296,000 leaves 4,000 ms, so playback starts at
                // 0.
                if (chapter.duration * 1000 - position <= 5000
                        || chapter.duration * 1000 < position) {
                    position = 0;
                }
                this.playOnline(chapter, position);
            }
        }
    }

    /**
     * 播放网络文件，必要的时候可以通知下载线程优先级
     */
    private void playOnline(ChapterInfo chapter, int position) {
        DownloadTask t = DownloadFacade.getInstance().getEntry(chapter.size);
        // With no download record, the position is remembered and the player waits in BUFFERING.
        if (t == null) {
            resumePosition = position;
            setState(PlayState.BUFFERING);
            return;
        }

        // Sizes the start buffer from the record's bitrate before any threshold is checked.
        setBufferStartLen(t.bitrate);

        // 文件下载完成,
        if (t.status == TaskState.COMPELETED) {
            chapter.path = getPlayPath(t);
            this.playLocal(chapter, position);
            return;
        } else if (!StringUtils.isEmpty(t.cachePath)
                && FileUtil.exists(t.cachePath)) {
            // 如果下载文件的长度
            localLength = FileUtil.getFileSize(t.cachePath);
            totalLength = t.totalLen;
            // Estimates the byte offset of the position. For example, 120,000 ms in a
            // 7,200,000-byte, 720 s file gives 1,200,000. The multiplication is done in long.
            seekTarget = position * totalLength / t.duration / 1000L;
            bufferedPosition = localLength;

            // Starts only when more than BUFFER_START_LEN bytes lie past the target. Otherwise it
            // waits for the download.
            if (bufferedPosition - seekTarget > BUFFER_START_LEN) {
                this.innerPlay(t.cachePath, position);

                // The task is added back to the download facade with priority 0, so the download
                // continues while the cache file plays.
                int priority = 0;
                DownloadFacade.getInstance().addEntry(t, priority);
                notifyProgress(totalLength, localLength);
            } else {
                // 缓冲不足，继续等待下载
                setState(PlayState.BUFFERING);
            }
            return;
        }
        setState(PlayState.BUFFERING);
    }

    /**
     * 播放本地文件
     */
    private void playLocal(ChapterInfo chapter, int position) {
        try {
            if (chapter == null || !FileUtil.exists(chapter.path)) {
                onError(PlayerError.File_NotFound);
                return;
            }

            // A local file counts as fully buffered from the start.
            totalLength = FileUtil.getFileSize(chapter.path);
            bufferedPosition = totalLength;
            // 提前调用它,保证UI能够从数据库加载出时长
            notifyProgress(totalLength, totalLength);
            fullyLoaded = true;
            innerPlay(chapter.path, position);
        } catch (Exception e) {
            e.printStackTrace();
            onError(PlayerError.FileType_NotSupported);
        }
    }

    /**
     * @return 返回总时长
     */
    @Override
    public int getDuration() {
        if (currentItem == null)
            return 0;

        ChapterInfo c = currentItem.getCurrentItem();
        if (c == null)
            return 0;

        // Estimate in milliseconds from the chapter's duration in seconds. It is used until the
        // file is fully loaded.
        int es = c.duration * 1000;
        if (!fullyLoaded) {
            return es;
        }

        int playerDuration = 0;
        try {
            playerDuration = player.getDuration();
            // 时长过大视为无效
            if (playerDuration > 3 * 60 * 60 * 1000) {
                playerDuration = 0;
            }
        } catch (Exception e) {
        }
        // When both values are nonzero, the player's value is used. Otherwise the sum equals
        // whichever one is nonzero, or 0.
        if (es != 0 && playerDuration != 0) {
            return playerDuration;
        } else {
            return playerDuration + es;
        }
    }

    @Override
    public void onDestroy() {
        // Saves the record without counting a play, then resets the player.
        saveRecent(false);
        // 完全销毁
        if (player != null) {
            player.reset();
        }
    }

    /**
     * 尝试加载下一个文件片段，重试次数过多或无法继续时返回false
     */
    final boolean tryNextSegment() {
        // Both counters rise before the checks and are cleared together only by resetState, so
        // within one reset cycle the third call returns false.
        retryCount += 1;
        segmentRetryCount += 1;
        if (retryCount > 2 || segmentRetryCount > 10) {
            return false;
        }

        // More than the start-buffer length is on disk past seekTarget, so another piece can be
        // loaded.
        if (localLength - seekTarget > BUFFER_START_LEN) {
            // Position 0 means the current piece has not started, so loading resumes from the
            // queue's progress.
            if (player.getCurrentPosition() == 0) {
                player.addNextPieceAt(currentItem.progress);
            } else {
                player.addNextPiece();
            }
            bufferedPosition = localLength;
            AppLog.info(logTag, "加载下一个文件片段!!!!!!!!!!!!!!!!");
            return true;
        } else {
            // No more data will come once the file is fully loaded, so there is nothing to wait
            // for.
            if (fullyLoaded) {
                return false;
            }
            // Already waiting for data, so this call fails rather than asking for buffering again.
            if (state == PlayState.SEEKING
                    || state == PlayState.BUFFERING) {
                return false;
            }

            // Asks for buffering and counts as handled.
            setState(PlayState.BUFFERING);
            AppLog.info(logTag, "下载失败过，再重试");
            return true;
        }
    }

    /**
     * 删除掉已经被播放过的文件
     */
    private void deletePlayedFile() {
        if (currentItem == null)
            return;
        int downloadId = currentItem.getCurrentItemId();
        DownloadTask task = DownloadFacade.getInstance()
                .getEntry(downloadId);
        // Only for completed tasks in CAndD mode where the downloaded copy exists: the cache copy
        // is then deleted.
        if (task != null && task.status == TaskState.COMPELETED
                && task.downloadType == CacheMode.CAndD) {
            if (FileUtil.exists(task.downloadPath)) {
                AppLog.info(logTag, "播完就删!!!!!!!!");
                FileUtil.delete(task.cachePath);
            }
        }
    }

    /**
     * Posts a change to BUFFERING even when the target is SEEKING, then assigns the state
     * directly. setState returns right after calling this, so only one notification goes out.
     */
    private void startBuffering(DownloadTask t, PlayState targetState) {
        if (NetworkStateUtil.isNetworkAvailable()) {
            int priority = 0;
            DownloadFacade.getInstance().addEntry(t, priority);
            notifyStateChanged(state, PlayState.BUFFERING);
            state = targetState;
        } else {
            // With no network, buffering is not attempted and an error is raised instead.
            onError(PlayerError.Network_Error);
        }
    }

    final void setState(PlayState stateCode) {
        AppLog.info(logTag, "播放状态改变：" + stateCode.toString());

        // TRACKEND may mean the end of a piece, not of the chapter. isRealComplete decides which.
        if (stateCode == PlayState.TRACKEND) {
            if (isRealComplete()) {
                AppLog.info(logTag, "播放完毕，下一首");
                // COMPLETED is set recursively before next(). next() then sets PREPAREING itself,
                // which stays; only at the end of the list does this call go on to assign TRACKEND.
                setState(PlayState.COMPLETED);
                // Auto-advance is on by default.
                if (PreferenceStore.getBoolean("sp_auto_next_play", true)) {
                    if (next()) {
                        return;
                    }
                } else {
                    setState(PlayState.STOPPED);
                    return;
                }
            } else if (tryNextSegment()) {
                // 不需要进行操作
            } else {
                onError(PlayerError.RETRY_FAILED);
            }
        } else if (stateCode == PlayState.PLAYING) {
            startProgressTimer();
        } else if (stateCode == PlayState.BUFFERING
                || stateCode == PlayState.SEEKING) {
            // Buffering and seeking are handed to startBuffering, which sets the state itself.
            DownloadTask t = currentItem.getCurrentRecord();
            startBuffering(t, stateCode);
            return;
        } else if (stateCode == PlayState.PREPAREING) {
            startProgressTimer();
        } else if (stateCode == PlayState.STOPPED) {
            stopProgressTimer();
        }
        // Listeners receive the old and new state before the new one is stored.
        notifyStateChanged(state, stateCode);
        state = stateCode;
    }

    /**
     * @param code
     * @return 尝试进行错误处理, 返回true表示不需要进一步处理
     */
    final boolean onError(PlayerError code) {
        return onErrorWithReason(code, null);
    }

    /**
     * @param code
     * @return 尝试进行错误处理, 返回true表示不需要进一步处理
     */
    final boolean onErrorWithReason(PlayerError code, ErrorCode errorCode) {
        // && binds tighter than ||. So while errorRetry is set, MediaPlayer_Error and RETRY_FAILED
        // are absorbed and only grow the buffer; any other case ends playback in ERROR.
        if (!errorRetry || code != PlayerError.MediaPlayer_Error
                && code != PlayerError.RETRY_FAILED) {
            stopProgressTimer();
            AppLog.info(logTag, "播放失败：" + code.toString());
            // Assigned directly, so no state-change event is posted. Listeners learn of the error
            // from the ErrorTask below.
            state = PlayState.ERROR;

            saveRecent(innerPlaying);
            if (errorCode == null) {
                UmengAnalytics.onEvent("Play", code.toString());
            } else {
                UmengAnalytics.onEvent("Play", errorCode.toString());
            }
            EventBus.getInstance().post(EventType.OBSERVER_PLAYER,
                    new ErrorTask(this, code, errorCode));
            return true;
        } else {
            // Growth is capped at the file size: 491,520 becomes 983,040, and a value already at
            // or past totalLength becomes totalLength.
            if (BUFFER_START_LEN >= totalLength && totalLength != 0) {
                // 防止长度溢出
                BUFFER_START_LEN = totalLength;
            } else {
                BUFFER_START_LEN *= 2;
            }
        }
        return false;
    }

    /**
     * 通知播放状态改变
     */
    private void notifyStateChanged(PlayState fromState, PlayState toState) {
        AppLog.info(logTag, "状态改变：" + toState.toString());
        EventBus.getInstance().post(EventType.OBSERVER_PLAYER,
                new StateChangeTask(this, fromState, toState));
    }

    /**
     * 发送更新标题事件
     */
    private void notifyPlayItemChanged(BookInfo bookInfo) {
        EventBus.getInstance().post(EventType.OBSERVER_PLAYER,
                new EntityTask(this, bookInfo));
    }

    /**
     * Posts the total and downloaded byte counts for progress display.
     */
    final void notifyProgress(long totalLength, long localLength) {
        EventBus.getInstance().post(EventType.OBSERVER_PLAYER,
                new SeekTask(this, totalLength, localLength));
    }

    /**
     * 从Play播放器开始
     */
    final void innerPlay(String fileName, int position) {
        AppLog.info(logTag, "InnerPlay");

        // Both checks run before any state changes, so a failure leaves innerPlaying unchanged.
        if (!FileUtil.isReadable(fileName)) {
            onError(PlayerError.File_NotFound);
            return;
        }

        if (player == null) {
            onError(PlayerError.MediaPlayer_Error);
            return;
        }
        // Marked before the thread starts, so download events arriving meanwhile load pieces
        // instead of restarting playback.
        innerPlaying = true;
        // 续点已经用了
        resumePosition = 0;

        // Loading runs on a separate thread, so this method returns before playback begins.
        Thread loadThread = new LoadThread(this, fileName, position);
        loadThread.setName("Player Thread");
        loadThread.start();

        // Each innerPlay call counts as a play in the recent-listening record.
        saveRecent(true);
    }

    /**
     * 保存最近收听数据到最近播放
     */
    private void saveRecent(boolean incrementPlayCount) {
        if (currentItem == null)
            return;
        // Builds the summary from the current queue and stores it through the playlist manager.
        ExtendedBookInfo eb = currentItem.toSummary();
        AppLog.debug(logTag, "save recent:" + eb.tableId + "__" + eb.rating);
        PlaylistManager.getInstance().updateTrack(eb, incrementPlayCount);
    }

    /**
     * 设置缓冲长度
     *
     * @param bps
     */
    final void setBufferStartLen(int bps) {
        // The result is 10 * 1024 * bps. A bitrate of 0 falls back to 48, matching the default of
        // 491,520; a bitrate of 64 gives 655,360.
        final int s = 10;
        if (bps == 0)
            bps = 48;
        BUFFER_START_LEN = s * (1024 * bps);
    }

    final long percentToBytes(int percent) {
        if (currentItem == null)
            return 0;
        // A percentage of 24 KiB in int arithmetic: 50 gives 12,288. Returns 0 without a queue.
        return percent * 24 * 1024 / 100;
    }

    final long calcBytes(int bps, long milliSeconds) {
        if (bps == 0)
            bps = 48;
        // Bytes for a duration at bps kilobits per second, in long arithmetic. For example, 128
        // for 10,000 ms gives 163,840.
        return 1024 * bps * milliSeconds / 1000 / 8;
    }

    /**
     * @return 是否播放器已经到达真实的音频尾部, 扩展TrackEnd代表的是块结束
     */
    private boolean isRealComplete() {
        // Treats the chapter as finished when it is fully loaded and the player is within 10 s of
        // the duration, or at position 0 outside SEEKING. For example, 595,000 of 600,000 gives
        // 5,000, which counts as complete.
        int position = player.getCurrentPosition();
        int duration = getDuration();
        AppLog.verbose(logTag, "isRealComplete, position:" + position + " duration:"
                + duration);
        boolean confirm = Math.abs(position - duration) < 10 * 1000;
        return fullyLoaded && (confirm || position == 0 && state != PlayState.SEEKING);
    }

    /**
     * 监听手机电话状态
     */
    final void listenPhoneState() {
        // Registers a call-state listener built with this manager. Exceptions from listen are
        // printed and ignored.
        TelephonyManager telephonyManager = (TelephonyManager) App
                .getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        try {
            telephonyManager.listen(new PhoneCallListener(this),
                    PhoneStateListener.LISTEN_CALL_STATE);// 侦听通话装态
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by setListener with a null queue; it does nothing.
     */
    public void onItemCleared() {
    }
}
