/*
 * Receives NativeExpressAD events for one NativeAdManager. A loaded batch replaces the owner's ads
 * list and then runs the owner's pending load callback. Clicks are sent to analytics with the
 * manager's tag, and the other events and load failures are only logged.
 */
package app.ads.gdt;

import android.util.Log;

import cn.lordevia.offprint.util.UmengAnalytics;

import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

class NativeAdListenerAdapter implements NativeExpressAD.NativeExpressADListener {

    final NativeAdManager owner;
    /**
     * Used as the analytics label suffix, giving "Native:picture" for the picture and native
     * managers.
     */
    final String adTag;

    NativeAdListenerAdapter(NativeAdManager owner, String adTag) {
        this.owner = owner;
        this.adTag = adTag;
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        Log.i("GDTNativeAd", "onADClicked: " + nativeExpressADView.toString());
        UmengAnalytics.onEvent("ClickGDTAd", "Native:" + adTag);
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
        Log.i("GDTNativeAd", "onADCloseOverlay");
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        Log.i("GDTNativeAd", "onADClosed: " + nativeExpressADView.toString());
    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        Log.i("GDTNativeAd", "onADExposure: " + nativeExpressADView.toString());
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
        Log.i("GDTNativeAd", "onADLeftApplication: " + nativeExpressADView.toString());
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        // Old views are destroyed before the list is overwritten, because afterwards the owner no
        // longer holds them.
        if (owner.ads != null && owner.ads.size() > 0) {
            for (NativeExpressADView adView : owner.ads) {
                adView.destroy();
            }
        }
        owner.ads = list;
        // The callback is left in place after running; showAdAt clears it once a view is actually
        // added.
        if (owner.loadCallback != null) {
            owner.loadCallback.onAdLoaded();
        }
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
        Log.i("GDTNativeAd", "onADOpenOverlay: " + nativeExpressADView.toString());
    }

    @Override
    public void onNoAD(AdError adError) {
        // No batch arrives, so any pending load callback stays set and runs on the next successful
        // load.
        String log = String.format("onNoAD, error code: %d, error msg: %s", adError.getErrorCode(), adError.getErrorMsg());
        Log.e("GDTNativeAd", log);
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
        Log.i("GDTNativeAd", "onRenderFail: " + nativeExpressADView.toString());
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
        Log.i("GDTNativeAd", "onRenderSuccess: " + nativeExpressADView.toString());
    }
}
