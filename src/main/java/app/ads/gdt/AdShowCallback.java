/*
 * Pending show request stored as NativeAdManager's load callback; when a batch arrives it puts the
 * saved position's ad into the saved container.
 */
package app.ads.gdt;

import android.view.ViewGroup;

import cn.lordevia.offprint.util.AppLog;

class AdShowCallback implements AdLoadCallback {

    final NativeAdManager nativeAd;
    final ViewGroup container;
    final int position;

    AdShowCallback(NativeAdManager ad, ViewGroup container, int position) {
        this.nativeAd = ad;
        this.container = container;
        this.position = position;
    }

    @Override
    public void onAdLoaded() {
        // A null container or a missing view only logs, and nothing retries the request.
        if (container == null || !nativeAd.showAdAt(container, position)) {
            AppLog.debug("AdShowCallback", "返回AdList=null");
        }
    }
}
