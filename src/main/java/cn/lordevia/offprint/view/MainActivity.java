/*
 * Builds the main screen and wires its parts together. onCreate registers the activity as Instance
 * and with FragmentNavigator, installs ScreenOrder, connects the service, asks for ad config and
 * refreshes the stored update version. It then builds the pager, player and navigator controllers,
 * registers the media-button and connectivity receivers, and only then hands the launch intent to
 * the play controller. Later intents, resume and pause, back presses and volume keys are all
 * routed to those controllers. NetworkReceiver turns each connectivity broadcast into a
 * NetworkStateTask posted on the event bus.
 */
package cn.lordevia.offprint.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;

import java.util.ArrayList;

import app.adconfig.AdConfig;
import app.adconfig.FragmentNavigator;
import cn.lordevia.offprint.R;
import cn.lordevia.offprint.audio.DownloadObserver;
import cn.lordevia.offprint.audio.HomePagerController;
import cn.lordevia.offprint.audio.MainNavigator;
import cn.lordevia.offprint.audio.MainPlayController;
import cn.lordevia.offprint.concurrent.EventBus;
import cn.lordevia.offprint.concurrent.EventType;
import cn.lordevia.offprint.concurrent.NotifyTask;
import cn.lordevia.offprint.listener.PlayerListener;
import cn.lordevia.offprint.localdata.NightModeManager;
import cn.lordevia.offprint.media.MediaBtnReceiver;
import cn.lordevia.offprint.service.KwService;
import cn.lordevia.offprint.util.NetworkStateUtil;
import cn.lordevia.offprint.util.UpdateManager;

/**
 * The main screen: the home pager with its tabs, the player bar, the fragment containers the
 * screens are pushed into and the in-layout dialog.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this activity, so an
     * older instance being destroyed cannot wipe a newer one's reference.
     */
    public static MainActivity Instance;

    /**
     * Replaced by a new receiver each time onCreate runs.
     */
    public static BroadcastReceiver mediaBtnReceiver;

    /** Set when the home tab must open in list mode. */
    public boolean needsDnsSetup = false;

    /**
     * Owns back handling and is restored from savedInstanceState.
     */
    private MainNavigator navigator;
    private MainPlayController playController;
    /**
     * One per activity instance; registered in onCreate and unregistered in onDestroy.
     */
    private final BroadcastReceiver networkReceiver = new NetworkReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Instance = this;
        setContentView(R.layout.activity_main);
        // Done before any controller below pushes fragments, since pushing goes through
        // FragmentNavigator.
        FragmentNavigator.setActivity(this);
        // Registered before the pager and navigator create fragments so their views are ordered
        // from the start; false keeps child fragments out of ScreenOrder.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new ScreenOrder(), false);
        KwService.connect();
        AdConfig.request();
        // A null callback only refreshes the stored latest version in the background; the menu
        // reads it later.
        UpdateManager.getInstance().checkUpdate(null);
        new HomePagerController(this, savedInstanceState);
        playController = MainPlayController.getInstance(this);
        navigator = new MainNavigator(this, savedInstanceState);
        DownloadObserver.init(this).registerDownloadObserver();
        mediaBtnReceiver = new MediaBtnReceiver();
        registerReceiver(mediaBtnReceiver, new IntentFilter(Intent.ACTION_MEDIA_BUTTON));
        MediaBtnReceiver.setMediaButtonEnabled(this, true);
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // Runs last so every controller exists when the launch intent's extras, such as those
        // forwarded by WelcomeActivity, are handled.
        playController.handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An already running activity gets later intents here; getIntent() is not updated by this
        // code.
        playController.handleIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        playController.onResume();
    }

    @Override
    protected void onPause() {
        // Notifies the controller before super, the reverse of onResume.
        playController.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(networkReceiver);
        if (Instance == this) {
            Instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back is never passed to super, so the navigator alone decides; any exception it throws
        // is printed and the press is ignored.
        try {
            navigator.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both volume keys are consumed and return true, so the controller's adjustVolume replaces
        // the system's own volume change.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            playController.adjustVolume(keyCode == KeyEvent.KEYCODE_VOLUME_UP);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** Switches night mode on or off: a dimming layer over the screen. */
    public void setLayoutVisible(boolean night) {
        findViewById(R.id.night_mask).setVisibility(night ? View.VISIBLE : View.GONE);
        NightModeManager.getInstance().setNightMode(night);
    }

    /**
     * The fragment containers overlap, so the one that holds the newest screen is kept in front;
     * the home pager stays at the bottom.
     */
    static final class ScreenOrder extends FragmentManager.FragmentLifecycleCallbacks {
        /**
         * Fragments in the order their views were created inside main_body; the last one is the
         * newest screen.
         */
        private final ArrayList<Fragment> screens = new ArrayList<Fragment>();

        @Override
        public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
            // Only views whose container sits directly in main_body count. Example: pushing A then
            // B adds both and leaves B's container in front.
            if (v.getParent() instanceof View && ((View) v.getParent().getParent()).getId() == R.id.main_body) {
                screens.add(f);
                ((View) v.getParent()).bringToFront();
            }
        }

        @Override
        public void onFragmentViewDestroyed(FragmentManager fm, Fragment f) {
            // remove is false for fragments never added, such as the home pager, so nothing moves;
            // when B is removed, A's container is brought back to front.
            if (screens.remove(f) && !screens.isEmpty()) {
                View top = screens.get(screens.size() - 1).getView();
                // The top fragment's view can already be gone, so a null view is skipped.
                if (top != null && top.getParent() instanceof View) {
                    ((View) top.getParent()).bringToFront();
                }
            }
        }
    }

    /** Tells the app observers whether the network is up and whether it is Wi-Fi. */
    static final class NetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both flags are read when the broadcast arrives and carried by the task.
            EventBus.getInstance().post(EventType.OBSERVER_APP,
                    new NetworkStateTask(NetworkStateUtil.isNetworkAvailable(), NetworkStateUtil.isWifi()));
        }
    }

    /**
     * Carries the connectivity and Wi-Fi flags and calls onPlayStateChanged on current, inherited
     * from NotifyTask, with connected first and wifi second.
     */
    static final class NetworkStateTask extends NotifyTask<PlayerListener> {
        final boolean connected;
        final boolean wifi;

        NetworkStateTask(boolean connected, boolean wifi) {
            this.connected = connected;
            this.wifi = wifi;
        }

        @Override
        public void execute() {
            current.onPlayStateChanged(connected, wifi);
        }
    }
}
