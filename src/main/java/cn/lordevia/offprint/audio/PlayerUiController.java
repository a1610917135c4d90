/*
 * Runs the playback progress bar and its time labels, keeping position, duration and buffer in
 * static fields shared by every caller. Player updates arrive through refreshState, which sets the
 * total buffer and duration, then the position, then the secondary bar, all on a 0–200 scale. User
 * drags and the skip buttons go back to PlayManager through seekTo. After an accepted seek,
 * positionApplied blocks incoming positions until the player reports PLAYING, and seeking blocks
 * them while a finger is on the bar.
 */
package cn.lordevia.offprint.audio;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.adconfig.ImageLoader;

import cn.lordevia.offprint.R;
import cn.lordevia.offprint.entity.BookInfo;
import cn.lordevia.offprint.download.DownloadFacade;
import cn.lordevia.offprint.media.PlayState;
import cn.lordevia.offprint.player.PlayManager;
import cn.lordevia.offprint.util.AppConstants;
import cn.lordevia.offprint.util.ClickThrottle;
import cn.lordevia.offprint.util.CountdownTimer;
import cn.lordevia.offprint.util.DateUtils;
import cn.lordevia.offprint.util.NetworkStateUtil;
import cn.lordevia.offprint.util.StringUtils;
import cn.lordevia.offprint.util.UmengAnalytics;
import cn.lordevia.offprint.view.MainActivity;

public class PlayerUiController implements SeekBar.OnSeekBarChangeListener {
    /**
     * Created when the class is first used, from MainActivity.Instance. The constructor looks up
     * and dereferences the player views at once, so the activity's layout must already hold them
     * by then.
     */
    private static PlayerUiController instance = new PlayerUiController(MainActivity.Instance);
    /**
     * Seek bar scale behind every conversion here (written as the literal 200): position 30000 of
     * duration 120000 gives 30000*200/120000 = 50.
     */
    public static final int PROGRESS_MAX = 200;
    public static long mTotalBuffer;
    public static long mCurrentPosition;
    public static long mBuffer;
    public static long mDuration;
    public SeekBar seekBar;
    private ImageView statusIcon;
    private TextView bufferTimeText;
    private TextView durationText;
    private TextView currentTimeText;
    private TextView totalTimeText;
    public TextView titleView;
    public boolean paused = false;
    /**
     * True after PlayManager accepted a seek; updateProgress ignores player positions until
     * onPlayStateChanged sees PLAYING again.
     */
    private boolean positionApplied = false;
    /**
     * True while the user drags the bar, between onStartTrackingTouch and onStopTrackingTouch.
     */
    private boolean seeking = false;
    private final String defaultTime = "00:00/00:00";
    public FragmentActivity activity;
    public View controlPanel;
    private CountdownTimer hideTimer;

    final void hideControls() {
        getControlPanel().setVisibility(View.INVISIBLE);
        cancelHide();
    }

    private View getControlPanel() {
        if (controlPanel == null) {
            controlPanel = activity.findViewById(R.id.main_player_ctl);
        }
        return controlPanel;
    }

    public static PlayerUiController getInstance() {
        return instance;
    }

    private PlayerUiController(FragmentActivity activity) {
        this.activity = activity;
        initViews();
    }

    /**
     * Without a ready player, only a toast is shown and the bar is zeroed. Otherwise the labels
     * are filled and the hide timer is re-armed on every call.
     */
    final void showControls() {
        if (PlayManager.getInstance().isReady()) {
            this.currentTimeText.setText(DateUtils.formatTime(mCurrentPosition));
            this.totalTimeText.setText("/" + DateUtils.formatTime(mDuration));
            getControlPanel().setVisibility(View.VISIBLE);
            scheduleHide();
            return;
        }
        DateUtils.showToast(AppConstants.TIP_PLAYING_NONE);
        this.seekBar.setProgress(0);
    }

    private void seekTo(int pos) {
        if (PlayManager.getInstance() != null && PlayManager.getInstance().seekTo(pos)) {
            this.positionApplied = true;
        }
    }

    private void setTitle(String title, String titleUrl) {
        String text;
        // For example, ("A", "B") shows A-B, while an empty second part shows just A.
        if (StringUtils.isEmpty(titleUrl)) {
            text = title;
        } else {
            text = title + "-" + titleUrl;
        }
        this.titleView.setText(text);
    }

    private void scheduleHide() {
        // One timer is reused, and stopping it before start means each call pushes the hide back
        // instead of adding a second timer.
        if (this.hideTimer != null) {
            this.hideTimer.stop();
        } else {
            this.hideTimer = new CountdownTimer(new HideControlsCallback(this));
        }
        this.hideTimer.start(3000, 1);
    }

    private void cancelHide() {
        if (this.hideTimer != null) {
            this.hideTimer.stop();
        }
    }

    private void updateTimeViews() {
        // Skipped until initViews has found the buffer label. Negative values are clamped to 0
        // first, and the buffer label shows the position.
        if (this.bufferTimeText != null) {
            mCurrentPosition = Math.max(0, mCurrentPosition);
            mDuration = Math.max(0, mDuration);
            this.currentTimeText.setText(DateUtils.formatTime(mCurrentPosition));
            this.bufferTimeText.setText(DateUtils.formatTime(mCurrentPosition));
            this.durationText.setText(DateUtils.formatTime(mDuration));
            this.bufferTimeText.setVisibility(View.VISIBLE);
            this.durationText.setVisibility(View.VISIBLE);
        }
    }

    public void seekBy(boolean isForward, int offset) {
        int progress;
        // No-op without a known duration. The result is clamped: with duration 100000 and position
        // 95000, a forward skip of 15000 gives 110000, capped to 99998, so the bar shows
        // 99998*200/100000 = 199. Going back from 10000 gives -5000, and anything below 2 becomes
        // 0.
        if (mDuration > 0) {
            UmengAnalytics.onEvent("adjustment", isForward ? "快进15秒" : "快退15秒");
            if (isForward) {
                mCurrentPosition += offset;
            } else {
                mCurrentPosition -= offset;
            }
            if (mCurrentPosition > mDuration - 2) {
                mCurrentPosition = mDuration - 2;
            } else if (mCurrentPosition < 2) {
                mCurrentPosition = 0;
            }
            seekTo((int) mCurrentPosition);
            this.currentTimeText.setText(DateUtils.formatTime(mCurrentPosition));
            this.bufferTimeText.setText(DateUtils.formatTime(mCurrentPosition));
            this.durationText.setText(DateUtils.formatTime(mDuration));
            progress = (int) ((mCurrentPosition * 200) / mDuration);
            this.seekBar.setProgress(progress);
        }
    }

    public final void refreshState(long total, long duration, long position, long buffer) {
        setTotalBuffer(total);
        setDuration(duration);
        updateProgress(duration, position);
        updateBuffer(total, buffer);
    }

    public void onEntityChanged(BookInfo entity) {
        loadCover(entity.imageUrl);
    }

    public final void updateBuffer(long total, long buffer) {
        setTotalBuffer(total);
        // The buffer only grows until resetProgress, so a smaller report keeps the larger value.
        // For example, total 1000 and buffer 250 give 50, and equal values give the full 200.
        mBuffer = Math.max(mBuffer, buffer);
        if (mTotalBuffer <= 0 || mBuffer < 0) {
            this.seekBar.setSecondaryProgress(0);
        } else if (mTotalBuffer == mBuffer) {
            this.seekBar.setSecondaryProgress(200);
        } else {
            this.seekBar.setSecondaryProgress((int) ((mBuffer * 200) / mTotalBuffer));
        }
    }

    public final void setDuration(long duration) {
        // Labels are refreshed only when the duration actually changes.
        if (mDuration != duration) {
            mDuration = duration;
            updateTimeViews();
        }
    }

    public final void setTotalBuffer(long total) {
        mTotalBuffer = total;
    }

    public final void updateProgress(long duration, long position) {
        setDuration(duration);
        // Nothing happens for a negative duration or while positionApplied is set. A zero duration
        // clears all progress, and during a drag the bar is left to the user.
        if (mDuration >= 0 && !this.positionApplied) {
            if (mDuration == 0) {
                resetProgress();
            } else if (!this.seeking) {
                // A position past the end is treated as 0; for example, duration 60000 at position
                // 15000 sets the bar to 50.
                if (position > duration) {
                    position = 0;
                }
                mCurrentPosition = position;
                updateTimeViews();
                if (mDuration > 0 && mCurrentPosition >= 0) {
                    this.seekBar.setProgress((int) ((mCurrentPosition * 200) / mDuration));
                } else {
                    this.seekBar.setProgress(0);
                }
            }
        }
    }

    public void onPlayStateChanged(PlayState oldState, PlayState newState) {
        // Reaching PLAYING re-enables updateProgress after a seek.
        if (newState == PlayState.PLAYING) {
            this.positionApplied = false;
        }
    }

    public void checkNetwork() {
        final PlayManager playManager = PlayManager.getInstance();
        if (playManager.getTrackKey() != 3 && !DownloadFacade.getInstance().isDownloaded(playManager.getCurrentItemId()) && "UNKNOWN".equals(NetworkStateUtil.getNetworkTypeName())) {
        }
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int pos, boolean isChange) {
        // Only user moves with a known duration count. While dragging, bar 100 of duration 120000
        // becomes position 60000 for the labels, without seeking yet.
        if (mDuration > 0 && isChange) {
            if (this.seeking) {
                mCurrentPosition = (((long) pos) * mDuration) / 200;
                updateTimeViews();
            } else if (mCurrentPosition > 0) {
                updateTimeViews();
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar bar) {
        this.seeking = true;
        showControls();
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // The seek is throttled to the 1000 interval, but seeking is cleared either way so player
        // updates resume.
        if (ClickThrottle.isIntervalElapsed("MainPlayUIController-onStopTrackingTouch", 1000)) {
            seekTo((int) ((((long) seekBar.getProgress()) * mDuration) / 200));
        }
        this.seeking = false;
    }

    public void refreshTitle() {
        checkNetwork();
        setTitle(PlayManager.getInstance().getTrackUrl(), PlayManager.getInstance().getArtist());
    }

    protected final void resetProgress() {
        this.seekBar.setMax(200);
        this.seekBar.setProgress(0);
        this.seekBar.setSecondaryProgress(0);
        mDuration = 0;
        mCurrentPosition = 0;
        mTotalBuffer = 0;
        mBuffer = 0;
    }

    public void loadCover(String url) {
        ImageLoader.displayImageDefault(url, this.statusIcon);
    }

    /**
     * Called by the constructor and again by MainPlayController.syncProgress. Each call resets
     * progress and re-attaches listeners, so the labels at the end are filled from the just-zeroed
     * statics.
     */
    protected final void initViews() {
        this.bufferTimeText = (TextView) this.activity.findViewById(R.id.av_playctl_buffer_text);
        this.durationText = (TextView) this.activity.findViewById(R.id.av_playctl_duration_text);
        this.titleView = (TextView) this.activity.findViewById(R.id.av_playctl_title_tv);
        this.statusIcon = (ImageView) this.activity.findViewById(R.id.av_playctl_cover);
        this.seekBar = (SeekBar) this.activity.findViewById(R.id.av_playctl_seekbar);
        resetProgress();
        this.seekBar.setOnSeekBarChangeListener(this);
        ImageView ffBtn = (ImageView) this.activity.findViewById(R.id.av_playctl_ff_btn);
        cn.lordevia.offprint.util.ColorMatrixHelper.getInstance().tintImageWithDefaultColor(ffBtn);
        ffBtn.setOnClickListener(new ForwardClickListener(this));
        ImageView frBtn = (ImageView) this.activity.findViewById(R.id.av_playctl_fr_btn);
        cn.lordevia.offprint.util.ColorMatrixHelper.getInstance().tintImageWithDefaultColor(frBtn);
        frBtn.setOnClickListener(new ReverseClickListener(this));
        this.currentTimeText = (TextView) this.activity.findViewById(R.id.av_playctl_current_text);
        this.totalTimeText = (TextView) this.activity.findViewById(R.id.av_playctl_total_text);
        this.currentTimeText.setText(DateUtils.formatTime(mCurrentPosition));
        this.totalTimeText.setText("/" + DateUtils.formatTime(mDuration));
    }
}
