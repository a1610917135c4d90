/*
 * Stand-in for the ad SDK (com.qq.e), which no package registry serves. It serves no real ads: it
 * answers through the listeners the way the SDK does, with plain views that show the word 广告.
 * A position id is known when it is set and is not a "YOUR_..." placeholder.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/** Loads the number of feed ads asked for, answering on the main thread. */
public class NativeExpressAD {

    public interface NativeExpressADListener {
        void onADClicked(NativeExpressADView view);

        void onADCloseOverlay(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);

        void onADLoaded(List<NativeExpressADView> list);

        void onADOpenOverlay(NativeExpressADView view);

        void onNoAD(AdError error);

        void onRenderFail(NativeExpressADView view);

        void onRenderSuccess(NativeExpressADView view);
    }

    private final Context context;
    private final String posId;
    private final NativeExpressADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public NativeExpressAD(Context context, ADSize size, String posId, NativeExpressADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void setVideoOption(VideoOption option) {
    }

    public void loadAD(final int count) {
        handler.post(new Runnable() {
            public void run() {
                AdError error = AdError.checkPosId(posId);
                if (error != null) {
                    listener.onNoAD(error);
                    return;
                }
                List<NativeExpressADView> ads = new ArrayList<NativeExpressADView>();
                for (int i = 0; i < count; i++) {
                    ads.add(new NativeExpressADView(context, listener));
                }
                listener.onADLoaded(ads);
            }
        });
    }
}
