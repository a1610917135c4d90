package cn.lordevia.offprint.service;

import cn.lordevia.offprint.concurrent.EventBus;
import cn.lordevia.offprint.concurrent.EventType;
import cn.lordevia.offprint.concurrent.NotifyTask;
import cn.lordevia.offprint.download.DownloadManager;
import cn.lordevia.offprint.download.DownloadFacade;
import cn.lordevia.offprint.listener.PlayerListener;
import cn.lordevia.offprint.media.PlayerManager;
import cn.lordevia.offprint.player.PlayManager;

/**
 * Holds the playback and download managers for the life of the main screen. Until connect() has
 * run, PlayManager and DownloadFacade hand out inert instances.
 */
public class KwService {

    private static PlayManager playManager;

    private static DownloadFacade downloadFacade;

    /** Builds the managers and tells the app observers that the app is ready. */
    public static void connect() {
        // A second call keeps the existing managers and posts no second ready event.
        if (isConnected()) {
            return;
        }
        // playManager is assigned last because isConnected() tests only it. A true result then
        // implies that downloadFacade is set as well.
        downloadFacade = new DownloadFacade(DownloadManager.getInstance());
        playManager = new PlayManager(PlayerManager.getInstance());
        // Posted after both fields are set, so observers calling the getters see the managers.
        EventBus.getInstance().post(EventType.OBSERVER_APP, new PreparedTask());
    }

    public static boolean isConnected() {
        return playManager != null;
    }

    /** Releases the player, which saves the place in the history, and drops the managers. */
    public static void disconnect() {
        if (playManager != null) {
            playManager.release();
        }
        // After this the getters return null until connect() runs again.
        playManager = null;
        downloadFacade = null;
    }

    public static PlayManager getPlayManager() {
        return playManager;
    }

    public static DownloadFacade getDownloadFacade() {
        return downloadFacade;
    }

    /**
     * Calls onPrepared on the PlayerListener held in current, for observers posted under
     * OBSERVER_APP.
     */
    static final class PreparedTask extends NotifyTask<PlayerListener> {
        @Override
        public void execute() {
            current.onPrepared();
        }
    }
}
