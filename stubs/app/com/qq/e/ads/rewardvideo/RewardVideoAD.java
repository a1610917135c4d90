/*
 * Stand-in for the ad SDK (com.qq.e), which no package registry serves. It serves no real ads: it
 * answers through the listeners the way the SDK does, with plain views that show the word 广告.
 * A position id is known when it is set and is not a "YOUR_..." placeholder.
 */
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;

/**
 * A reward "video" that plays for fifteen seconds once shown, then rewards and closes. The ad is
 * local, so loading answers at once; it expires half an hour after loading.
 */
public class RewardVideoAD {

    static final long PLAY_MS = 15000;
    static final long VALID_MS = 30 * 60 * 1000;

    private final String posId;
    private final RewardVideoADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long expireTimestamp;
    private boolean shown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        AdError error = AdError.checkPosId(posId);
        if (error != null) {
            listener.onError(error);
            return;
        }
        shown = false;
        expireTimestamp = SystemClock.elapsedRealtime() + VALID_MS;
        listener.onADLoad();
        listener.onVideoCached();
    }

    public void showAD() {
        if (expireTimestamp == 0 || shown) {
            listener.onError(new AdError(5002, "no ad loaded"));
            return;
        }
        shown = true;
        listener.onADShow();
        listener.onADExpose();
        handler.postDelayed(new Runnable() {
            public void run() {
                listener.onVideoComplete();
                listener.onReward(new HashMap<String, Object>());
                listener.onADClose();
            }
        }, PLAY_MS);
    }

    public boolean hasShown() {
        return shown;
    }

    public long getExpireTimestamp() {
        return expireTimestamp;
    }
}
