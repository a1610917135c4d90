package cn.lordevia.offprint.util;

import org.json.JSONObject;

import cn.lordevia.offprint.App;
import cn.lordevia.offprint.player.PlayManager;

/**
 * Auto-play over PlayManager: a prepared track plays when auto-play is on and the user has not
 * paused; a playable answer moves on to the next track.
 */
class PlayerController {

    boolean prepared;
    boolean autoPlay = true;
    boolean paused;

    void play(boolean resume) {
        // The user's pause is cleared first, so later auto-play decisions may play again.
        paused = false;
        PlayManager.getInstance().resumePlayback();
    }

    /** Runs the task on the main thread. */
    void prepare(PrepareTask task) {
        // prepared stays false until the posted task runs, even when this is called on the main
        // thread.
        prepared = false;
        App.getMainHandler().post(task);
    }

    void advance() {
        PlayManager.getInstance().playNext();
    }

    /** An answer with data means the track can be played. */
    void handleResponse(JSONObject response, StateCallback callback) {
        // A null or empty object counts as not playable.
        callback.onStateChanged(response != null && response.length() > 0);
    }
}
