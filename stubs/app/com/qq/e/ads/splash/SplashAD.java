/*
 * Stand-in for the ad SDK (com.qq.e), which no package registry serves. It serves no real ads: it
 * answers through the listeners the way the SDK does, with plain views that show the word 广告.
 * A position id is known when it is set and is not a "YOUR_..." placeholder.
 */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

/** Shows 广告 in the container for three seconds, ticking each second, then dismisses. */
public class SplashAD {

    static final long SHOW_MS = 3000;

    private final Activity activity;
    private final String posId;
    private final SplashADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public SplashAD(Activity activity, String posId, SplashADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(final ViewGroup container) {
        final AdError error = AdError.checkPosId(posId);
        if (error != null) {
            handler.post(new Runnable() {
                public void run() {
                    listener.onNoAD(error);
                }
            });
            return;
        }
        TextView view = new TextView(activity);
        view.setText("广告");
        view.setTextSize(40);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(android.view.View v) {
                listener.onADClicked();
            }
        });
        container.addView(view, new ViewGroup.LayoutParams(-1, -1));
        listener.onADLoaded(SystemClock.elapsedRealtime() + SHOW_MS);
        listener.onADPresent();
        listener.onADExposure();
        for (long left = SHOW_MS - 1000; left >= 0; left -= 1000) {
            final long remaining = left;
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (remaining > 0) {
                        listener.onADTick(remaining);
                    } else {
                        listener.onADDismissed();
                    }
                }
            }, SHOW_MS - left);
        }
    }
}
