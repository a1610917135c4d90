/*
 * Drives the playback bar's buttons and state as a singleton. The first onResume wires the next,
 * previous and play buttons to one listener and registers the player observer. Every onResume then
 * pushes cached progress into PlayerUiController and registers the app observer, which onPause
 * unregisters. It also swaps the play/pause and loading visuals, counts finished chapters toward
 * chapter sleep, loads an entry passed by intent, and routes volume changes through a lazily
 * created VolumeController.
 */
package cn.lordevia.offprint.audio;

import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import cn.kuwo.tingshuxq.BuildConfig;
import cn.lordevia.offprint.R;
import cn.lordevia.offprint.concurrent.EventBus;
import cn.lordevia.offprint.concurrent.EventType;
import cn.lordevia.offprint.entity.BookInfo;
import cn.lordevia.offprint.json.PlayEntityStore;
import cn.lordevia.offprint.listener.EmptyPlayerListener;
import cn.lordevia.offprint.listener.MediaListener;
import cn.lordevia.offprint.localdata.BookListLoader;
import cn.lordevia.offprint.player.PlayManager;
import cn.lordevia.offprint.service.KwService;
import cn.lordevia.offprint.util.AppLog;
import cn.lordevia.offprint.util.HeadsetFlags;
import cn.lordevia.offprint.view.MainActivity;
import cn.lordevia.ui.tool.KwImageView;

public final class MainPlayController {
    /**
     * Static progress values handed to PlayerUiController.refreshState by syncProgress and
     * refreshProgress; initViews sets duration from the playing PlayManager.
     */
    private static long position;
    private static long duration;
    private static long buffer;
    private static long totalBuffer;
    private static final String TAG = "MainPlayController";
    private static MainPlayController instance;
    /**
     * Overwritten on every getInstance call, so later view lookups use the most recently passed
     * activity.
     */
    static FragmentActivity activity;
    /**
     * Set at the start of initViews so the buttons are wired and the player observer registered
     * only once per instance.
     */
    private boolean initialized = false;
    private KwImageView playButton = null;
    private ImageView loadingView = null;
    /**
     * Mirrors the loading view's state so setLoading acts only on a change.
     */
    private boolean loading = false;
    PlayerUiController playerUi = PlayerUiController.getInstance();
    private Boolean autoPlayEnabled = true;
    private EmptyPlayerListener appObserver = new PlayerStateCallback(this);
    private View.OnClickListener clickListener = new PlayButtonListener(this);
    private MediaListener playerObserver = new PlaybackEventListener(this);
    BookInfo currentEntry;
    /**
     * Set to TRUE by handleIntent when the service is not connected, instead of loading the entry.
     */
    Boolean playPending = false;
    private VolumeController playbackOverlay;
    private AudioManager audioManager;
    NotificationManager notificationManager;

    private MainPlayController() {
    }

    /**
     * Taken from the VolumeController on first use and cached for later calls.
     */
    private AudioManager getAudioManager() {
        if (audioManager == null) {
            audioManager = getPlaybackOverlay().getAudioManager();
        }
        return audioManager;
    }

    final VolumeController getPlaybackOverlay() {
        if (playbackOverlay == null) {
            playbackOverlay = new VolumeController();
        }
        return playbackOverlay;
    }

    /**
     * playerUi.initViews re-finds the views and resets PlayerUiController's static progress to
     * zero, so the refreshState call that follows restores it from this class's cached values.
     */
    private void syncProgress() {
        playerUi.initViews();
        playerUi.refreshState(totalBuffer, duration, position, buffer);
    }

    private void initViews() {
        initialized = true;
        EventBus.getInstance().register(EventType.OBSERVER_PLAYER, playerObserver);
        KwImageView nextBtn = (KwImageView) activity.findViewById(R.id.av_playctl_next_btn);
        nextBtn.setOnClickListener(clickListener);
        KwImageView prevBtn = (KwImageView) activity.findViewById(R.id.av_playctl_pre_btn);
        prevBtn.setOnClickListener(clickListener);
        playButton = (KwImageView) activity.findViewById(R.id.av_playctl_start_btn);
        PlayManager playerService = PlayManager.getInstance();
        if (playerService != null && playerService.isPlaying()) {
            updatePlayIcon(true);
            duration = playerService.getDuration();
        } else {
            updatePlayIcon(false);
        }
        playButton.setOnClickListener(clickListener);
        this.loadingView = (ImageView) activity.findViewById(R.id.av_playctl_loading);
        this.loadingView.setImageResource(R.drawable.player_loading);
        try {
            // COLOR_STYLE is read by reflection. A BuildConfig without it throws
            // NoSuchFieldException, which is ignored and keeps the default drawables; a value of 1
            // switches to the red variants.
            if (1 == BuildConfig.class.getField("COLOR_STYLE").getInt(BuildConfig.class)) {
                this.loadingView.setImageResource(R.drawable.player_loading_red);
                playButton.setStatusImage("omplayer_start_red", activity);
                prevBtn.setStatusImage("omplayer_pre_red", activity);
                nextBtn.setStatusImage("omplayer_next_red", activity);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e2) {
        }
    }

    final void updatePlayIcon(boolean isPlaying) {
        if (this.playButton != null) {
            String suffix = "";
            try {
                // Any reflection failure leaves the suffix empty; for example, a red build that is
                // playing gets omplayer_pause_red.
                if (1 == BuildConfig.class.getField("COLOR_STYLE").getInt(BuildConfig.class)) {
                    suffix = "_red";
                }
            } catch (Exception e) {
            }
            if (isPlaying) {
                this.playButton.setStatusImage("omplayer_pause" + suffix, activity);
            } else {
                this.playButton.setStatusImage("omplayer_start" + suffix, activity);
            }
        }
    }

    public static MainPlayController getInstance(FragmentActivity a) {
        activity = a;
        if (instance == null) {
            instance = new MainPlayController();
        }
        return instance;
    }

    final void setLoading(boolean l) {
        // Acts only when the requested state differs and the loading view holds an
        // AnimationDrawable; otherwise the loading flag stays unchanged.
        if (this.loading != l && this.loadingView != null) {
            if (this.loadingView.getDrawable() instanceof AnimationDrawable) {
                AnimationDrawable anim = null;
                this.loading = l;
                if (l) {
                    anim = (AnimationDrawable) this.loadingView.getDrawable();
                    // Stopping before starting restarts the animation from its first frame, since
                    // start on a running AnimationDrawable has no effect.
                    anim.stop();
                    anim.start();
                    this.loadingView.setVisibility(View.VISIBLE);
                    this.playButton.setVisibility(View.INVISIBLE);
                    return;
                }
                ((AnimationDrawable) this.loadingView.getDrawable()).stop();
                this.loadingView.setVisibility(View.GONE);
                this.playButton.setVisibility(View.VISIBLE);
            }
        }
    }

    final boolean checkSleepChapter() {
        // A mode of -1 turns chapter sleep off. Otherwise each call counts one more finished
        // chapter and fires only when the count equals the mode; for example, with mode 3 and
        // count 2, this call makes 3, triggers SleepTimer and returns true.
        if (HeadsetFlags.SLEEP_CHP_MODE != -1) {
            HeadsetFlags.SLEEP_CHP_LEFT++;
            AppLog.debug("playend", HeadsetFlags.SLEEP_CHP_LEFT + "");
            if (HeadsetFlags.SLEEP_CHP_LEFT == HeadsetFlags.SLEEP_CHP_MODE) {
                SleepTimer.getInstance(MainActivity.Instance).triggerSleepNow();
                return true;
            }
        }
        return false;
    }

    final void playCurrentEntry() {
        if (this.currentEntry != null) {
            BookListLoader.getInstance().load(this.currentEntry, new PlaylistCallback(this), true);
        }
    }

    final void refreshProgress() {
        this.playerUi.refreshState(totalBuffer, duration, position, buffer);
    }

    public void setVolumeLevel(int volume) {
        if (this.playbackOverlay == null) {
            this.playbackOverlay = getPlaybackOverlay();
        }
        this.playbackOverlay.setCurrentVolume(volume);
    }

    public void handleIntent(Intent intent) {
        // The entry is parsed and stored even when play is deferred. With a connected service it
        // is loaded only if its tableId is not already the current track.
        if (intent != null && (this.currentEntry = PlayEntityStore.Local.fromIntent(intent)) != null) {
            if (KwService.isConnected()) {
                if (!PlayManager.getInstance().isCurrentTrack(this.currentEntry.tableId)) {
                    playCurrentEntry();
                    return;
                }
                return;
            }
            this.playPending = Boolean.TRUE;
        }
    }

    /**
     * Views are wired once, but progress is resynced and the app observer registered on every
     * resume.
     */
    public void onResume() {
        if (!this.initialized) {
            initViews();
        }
        syncProgress();
        EventBus.getInstance().register(EventType.OBSERVER_APP, this.appObserver);
    }

    public void onPause() {
        EventBus.getInstance().unregister(EventType.OBSERVER_APP, this.appObserver);
    }

    public void onStart() {
        onResume();
    }

    public void adjustVolume(boolean adjustUp) {
        // The direction argument is 1 to raise and -1 to lower; the resulting stream volume is
        // then read back and passed to the overlay.
        getAudioManager().adjustStreamVolume(3, (adjustUp ? 1 : -1), 8);
        setVolumeLevel(getAudioManager().getStreamVolume(3));
    }

    public void onStop() {
        getPlaybackOverlay().showPanel();
    }
}
