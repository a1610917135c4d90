/*
 * Drives an on-screen volume panel whose seek bar runs one step past the music stream's maximum,
 * where the extra step switches on a boost mode. User drags below that step write straight to the
 * stream volume, while setCurrentVolume pushes an outside volume into the bar and shows the panel.
 * Boost mode swaps the thumb state, progress drawable and background, and rebuilds an Equalizer on
 * the current player's session with raised bands, restoring saved levels when it ends. Every
 * change restarts one shared countdown timer, which is stopped while the bar is touched. The
 * activity, audio manager and seek bar are static, so each new instance rebinds them for all.
 */
package cn.lordevia.offprint.audio;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.lordevia.offprint.R;
import cn.lordevia.offprint.player.PlayManager;
import cn.lordevia.offprint.util.AppLog;
import cn.lordevia.offprint.util.CountdownTimer;
import cn.lordevia.offprint.view.MainActivity;
import cn.lordevia.ui.tool.KwSeekBar;
import cn.lordevia.ui.tool.SelectableStateDrawable;

public class VolumeController implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {

    /**
     * True while boost mode is on; only applyMode changes it.
     */
    private boolean enabled = false;

    private static AudioManager audioManager;

    private static FragmentActivity activity;

    private static final String TAG = "VolumeController";

    private View panel;

    private TextView statusText;

    private static KwSeekBar seekBar;

    private CountdownTimer hideTimer;

    /**
     * Stream maximum plus one: positions below it map one to one onto stream volume indexes, and
     * the position equal to it is the boost step. A stream maximum of 15 gives 16.
     */
    private int maxVolume;

    /**
     * Static, so the band levels are captured by the first equalizer built in the process, not
     * once per instance.
     */
    private static boolean equalizerReady = true;

    private Equalizer equalizer;

    private SelectableStateDrawable thumbDrawable = null;

    private View backgroundView = null;

    private Drawable normalProgressDrawable;

    private Drawable activeProgressDrawable;

    private SparseArray<Drawable> drawableCache = new SparseArray();

    /**
     * Band levels saved before boosting and written back when boost ends; it has six slots.
     */
    public static short[] bandLevel = new short[6];


    public VolumeController() {
        activity = MainActivity.Instance;
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        backgroundView = getPanel().findViewById(R.id.volume_bg);
        View view = getPanel();
        if (null != view) {
            view.setOnTouchListener(new TouchResetListener(this));
        }
        statusText = (TextView) getPanel().findViewById(R.id.volume_text);
        seekBar = (KwSeekBar) getPanel().findViewById(R.id.volume_seek);
        seekBar.setOnSeekBarChangeListener(this);
        getPanel().findViewById(R.id.control_volume_done).setOnClickListener(this);
        setMaxVolume(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) + 1);
        normalProgressDrawable = seekBar.getProgressDrawable();
        // This second bar is looked up only to borrow its progress drawable for boost mode.
        KwSeekBar depressedSeekBar = (KwSeekBar) getPanel().findViewById(R.id.depressedVolume_seek);
        activeProgressDrawable = depressedSeekBar.getProgressDrawable();
        // setThumb recomputes the thumb offset from the new drawable, so the old offset is saved
        // here and put back afterwards.
        final int thumbOffset = seekBar.getThumbOffset();
        final SelectableStateDrawable drawable = new SelectableStateDrawable();
        drawable.addState(new int[]{R.attr.closeVolumeAttr}, loadDrawable(R.drawable.my_player_close_sound));
        // The {0} state set is the normal-mode entry that matches setSelectedState(0) in
        // applyMode.
        drawable.addState(new int[]{0}, loadDrawable(R.drawable.my_player_open_sound));
        seekBar.setThumb(drawable);
        seekBar.setThumbOffset(thumbOffset);
        thumbDrawable = drawable;
    }

    final void hidePanel() {
        getPanel().setVisibility(View.INVISIBLE);
        cancelAutoHide();
    }

    private Drawable loadDrawable(int resId) {
        // Each resource id is loaded once and reused from the cache on later calls.
        Drawable drawable = drawableCache.get(resId);
        if (drawable == null) {
            drawable = activity.getResources().getDrawable(resId);
            drawableCache.put(resId, drawable);
        }
        return drawable;
    }

    private View getPanel() {
        if (panel == null)
            panel = activity.findViewById(R.id.volume_frame);
        return panel;
    }

    private void setMaxVolume(int max) {
        maxVolume = max;
        // The listener is detached so a progress change caused by setMax does not run
        // onProgressChanged and flip the mode.
        seekBar.setOnSeekBarChangeListener(null);
        seekBar.setMax(max);
        seekBar.setOnSeekBarChangeListener(this);
    }

    private void applyMode(boolean enable) {
        enabled = enable;
        if (enable) {
            thumbDrawable.setSelectedState(R.attr.closeVolumeAttr);
            seekBar.setProgressDrawable(activeProgressDrawable);
            backgroundView.setBackgroundResource(R.drawable.depressed_volume_bg);
        } else {
            thumbDrawable.setSelectedState(0);
            seekBar.setProgressDrawable(normalProgressDrawable);
            backgroundView.setBackgroundResource(R.drawable.normal_volume_bg);
        }
        // Runs each time the mode changes, and each call builds a new Equalizer for the current
        // session, releasing the one before it.
        applyEqualizer(enable, PlayManager.getInstance().getMediaPlayer());
    }

    private void setThumbState(Drawable drawable, int states) {
        // States are applied only to SelectableStateDrawable thumbs; any other drawable is left as
        // is.
        if (drawable != null && drawable instanceof SelectableStateDrawable) {
            drawable.setState(new int[]{states});
        }
    }

    private void applyEqualizer(boolean enable, MediaPlayer player) {
        if (null != player) {
            try {
                if (equalizer != null) {
                    equalizer.release();
                }
                // The old instance is released first, so at most one equalizer is held, bound at
                // priority 0 to the player's session.
                equalizer = new Equalizer(0, player.getAudioSessionId());
                equalizer.setEnabled(true);
                short numberOfBands = equalizer.getNumberOfBands();
                short maxBand = equalizer.getBandLevelRange()[1];
                // remember the original band levels once so they can be restored later
                if (equalizerReady) {
                    equalizerReady = false;
                    short i = 0;
                    while (i < numberOfBands) {
                        try {
                            bandLevel[i] = equalizer.getBandLevel(i);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        i = (short) (i + 1);
                    }
                }
                for (short i = 0; i < numberOfBands; i = (short) (i + 1)) {
                    // Boosting raises every band except band 0 to the top of the level range;
                    // leaving boost restores each band from bandLevel.
                    if (enable) {
                        if (i != 0) {
                            equalizer.setBandLevel(i, maxBand);
                        }
                    } else {
                        equalizer.setBandLevel(i, bandLevel[i]);
                    }
                }
            } catch (IllegalStateException ex) {
                AppLog.debug(TAG, ex.getMessage());
            } catch (IllegalArgumentException ex) {
                AppLog.debug(TAG, ex.getMessage());
            } catch (UnsupportedOperationException ex) {
                AppLog.debug(TAG, ex.getMessage());
            } catch (RuntimeException ex) {
                AppLog.debug(TAG, ex.getMessage());
            } catch (Throwable ex) {
                AppLog.debug(TAG, ex.getMessage());
            }
        }
    }

    private void scheduleAutoHide() {
        // The existing timer is stopped and restarted rather than replaced, so a burst of changes
        // leaves one countdown pending.
        if (this.hideTimer != null) {
            this.hideTimer.stop();
        } else {
            final CountdownTimer timer = new CountdownTimer(new TimerResetCallback(this));
            this.hideTimer = timer;
        }
        this.hideTimer.start(3000, 1);
    }

    private void cancelAutoHide() {
        final CountdownTimer timer = this.hideTimer;
        if (timer != null) {
            timer.stop();
        }
    }

    public AudioManager getAudioManager() {
        return audioManager;
    }

    public int getProgress() {
        if (seekBar != null) {
            return seekBar.getProgress();
        } else {
            return 0;
        }
    }

    public void resumeMode() {
        if (this.enabled) {
            applyMode(true);
        }
    }

    public void showPanel() {
        getPanel().setVisibility(View.VISIBLE);
        scheduleAutoHide();
    }

    public void reapplyEqualizer() {
        if (this.enabled) {
            applyEqualizer(true, PlayManager.getInstance().getMediaPlayer());
        }
    }

    public final void setCurrentVolume(int volume) {
        AppLog.debug("vol", "setCurVol:" + volume);
        // The stream maximum is read again on each call; if it changed, the bar is rescaled and
        // currentVol is treated as 0, so the requested volume is applied as given.
        final int maxVol = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) + 1;
        int currentVol = seekBar.getProgress();
        if (maxVol != maxVolume) {
            setMaxVolume(maxVol);
            currentVol = 0;
        }
        // With maxVolume 16, a request for 15 while the bar sits at 15 or 16 moves it to 16,
        // keeping or entering boost; any other case sets the requested volume.
        if ((currentVol < maxVolume - 1) || volume != (maxVolume - 1)) {
            seekBar.setProgress(volume);
        } else {
            seekBar.setProgress(maxVolume);
        }
        showPanel();
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.control_volume_done) {
            hidePanel();
        }
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags write the stream volume, so setProgress calls made by setCurrentVolume
        // do not feed back into AudioManager.
        if (progress < maxVolume && fromUser) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
        }
        // When already in boost, the else-if branch shows a percentage instead. With maxVolume 16
        // and progress 8, the text reads 50%.
        if (progress >= maxVolume && !this.enabled) {
            applyMode(true);
            statusText.setText("增音模式启动");
        } else if (maxVolume != 0) {
            statusText.setText(String.format("%d%%", progress * 100 / maxVolume));
        } else {
            statusText.setText(String.format("%d", progress));
        }
        // Dropping below the boost step while boosted turns boost off and restores the equalizer
        // levels.
        if (progress < maxVolume && enabled) {
            applyMode(false);
        }
        scheduleAutoHide();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Dragging stops the countdown; onStopTrackingTouch restarts it.
        cancelAutoHide();
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        scheduleAutoHide();
        // This reads the static seekBar, not the bar passed in, and re-applies the closed-sound
        // thumb state when boost is on at the top.
        if (seekBar.getProgress() >= maxVolume) {
            if (enabled) {
                setThumbState(seekBar.getSeekBarThumb(), R.attr.closeVolumeAttr);
            }
        }
    }
}
