/*
 * Stores the night-mode flag in preferences under sp_night_model and then tells the one registered
 * listener. setListener replaces any earlier listener, and the instance is created on the first
 * getInstance call.
 */
package cn.lordevia.offprint.localdata;

import cn.lordevia.offprint.util.PreferenceStore;

public class NightModeManager {
    private static NightModeManager instance;
    private ChangeListener listener;

    public synchronized static NightModeManager getInstance() {
        if (instance == null) {
            instance = new NightModeManager();
        }
        return instance;
    }

    public final void setNightMode(boolean isNightMode) {
        PreferenceStore.putBoolean("sp_night_model", isNightMode);
        if (this.listener != null) {
            this.listener.onStateChanged(isNightMode);
        }
    }

    public final void setListener(ChangeListener changeListener) {
        this.listener = changeListener;
    }
}
