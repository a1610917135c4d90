/*
 * Wraps one NativeExpressAD loader and its current batch of ad views. init configures the loader
 * and starts the first load. showAd hands out views by caller position, counts shows, and reloads
 * once more than maxShowCount shows are counted. Loads finish in NativeAdListenerAdapter, which
 * stores the batch in ads and runs loadCallback. The code here sets that callback only to an
 * AdShowCallback, which calls showAdAt for a deferred request.
 */
package app.ads.gdt;

import android.util.SparseIntArray;
import android.view.ViewGroup;

import cn.lordevia.offprint.App;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.List;

public class NativeAdManager {
    private static final String TAG = "GDTNativeAd";

    // 模板的广告加载
    private NativeExpressAD expressAd;

    /**
     * Pending show request; package-private so the listener can run it.
     */
    AdLoadCallback loadCallback;

    // 单次广告加载数
    public int adCount = 4;
    // 广告重新加载前的最大显示次数
    public int maxShowCount = 10;
    // 广告显示时的数量变量
    private int showCount = 0;

    /**
     * Current batch, written by the listener; it is null before the first load and while reloadAds
     * waits for a new batch.
     */
    List<NativeExpressADView> ads;
    public boolean loaded = false;

    /**
     * Maps a caller's position to a batch index and is kept across reloads, so a position keeps
     * its slot in each new batch.
     */
    SparseIntArray positionIndex = new SparseIntArray();
    private int nextIndex = 0;

    /**
     * Each new position gets the next batch index. Past the batch size the indexes start again
     * from 0, so a later position takes over a view of the batch.
     */
    final boolean showAdAt(ViewGroup container, int position) {
        // 初始化模板广告显示
        int tagPosition;
        // adCount must be above 0 here, since the next index is taken modulo adCount.
        if (positionIndex.get(position, -1) == -1) {
            positionIndex.put(position, nextIndex);
            tagPosition = nextIndex;
            nextIndex = (nextIndex + 1) % adCount;
        } else {
            tagPosition = positionIndex.get(position);
        }

        // Fails when the batch holds no view at the index, for example 3 loaded views and index 3,
        // or when no batch is stored.
        if (tagPosition < 0 || ads == null || tagPosition >= ads.size()) {
            return false;
        }

        NativeExpressADView view = ads.get(tagPosition);
        if (view == null) {
            return false;
        }

        try {
            view.render();
        } catch (Exception e) {
        }

        // A view can have only one parent, so both the target container and the view's previous
        // parent are emptied before addView.
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }

        if (view.getParent() != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            parent.removeAllViews();
        }
        loadCallback = null; // clear callback after consumed
        container.addView(view, 0);
        return true;
    }

    /**
     * 加载广告
     */
    private void loadAds(AdLoadCallback callback) {
        loadCallback = callback;
        expressAd.loadAD(adCount);
        showCount = 0;
    }

    // 加载新的一组广告
    private void reloadAds() {
        if (expressAd == null) return;

        // Old views are destroyed and ads is nulled, so showAd calls during the reload take the
        // load path.
        if (ads != null) {
            for (NativeExpressADView v : ads) {
                v.destroy();
            }
            ads = null;
        }

        expressAd.loadAD(adCount);
        showCount = 0;
    }

    public void showAd(ViewGroup container, int position) {
        boolean ok = false;
        if (ads != null && ads.size() != 0) {
            // With maxShowCount 10, calls 1 to 10 show from the batch and call 11 reloads; the
            // counter restarts at 0 with each load.
            showCount += 1;
            // Past maxShowCount a reload starts, and this call's ad shows once the new batch loads.
            if (showCount > maxShowCount) {
                reloadAds();
                loadCallback = new AdShowCallback(this, container, position);
                return;
            }

            ok = showAdAt(container, position);
            if(ok) return;
        }

        // Reached with no batch or when showAdAt failed; a new batch is loaded and this request is
        // shown from it, replacing any earlier pending request.
        loadAds(new AdShowCallback(this, container, position));
    }

    public int getAdCount() {
        return adCount;
    }

    /**
     * 完成广告对象的初始化，以便广告的显示。
     *
     * @param adCount    广告的加载数量
     * @param maxShow    广告的最大显示数量
     */
    public void init(String adId, int adCount, int maxShow, String tag) {
        this.adCount = adCount;
        this.maxShowCount = maxShow;

        ADSize size = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT); // 消息流中用模板广告尺寸设置成 FULL_WIDTH、AUTO_HEIGHT
        expressAd = new NativeExpressAD(App.getInstance(), size, adId, new NativeAdListenerAdapter(this, tag));
        expressAd.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(0)
                .setAutoPlayMuted(true)
                .build());
        expressAd.loadAD(this.adCount);
        showCount = 0;
        // Set last, so it stays false when the SDK calls above throw.
        loaded = true;
    }
}
