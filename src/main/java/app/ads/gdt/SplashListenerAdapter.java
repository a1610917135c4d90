/*
 * Forwards GDT splash events to a SplashCallback. Present and dismiss pass straight through, a
 * missing ad becomes onSplashError with the SDK's error code, and clicks go to analytics.
 */
package app.ads.gdt;

import cn.lordevia.offprint.util.UmengAnalytics;

import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

class SplashListenerAdapter implements SplashADListener {

    final SplashCallback callback;
    final GdtProvider owner;

    SplashListenerAdapter(GdtProvider owner, SplashCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onADClicked() {
        UmengAnalytics.onEvent("ClickGDTAd", "SplashAd");
    }

    @Override
    public void onADDismissed() {
        callback.onADDismissed();
    }

    @Override
    public void onADExposure() {
    }

    @Override
    public void onADLoaded(long t) {
    }

    @Override
    public void onADPresent() {
        callback.onADPresent();
    }

    @Override
    public void onADTick(long t) {
    }

    @Override
    public void onNoAD(AdError e) {
        // Unlike the -1 that GdtProvider reports for local failures, this carries the SDK's own
        // code.
        callback.onSplashError(e.getErrorCode());
    }
}
