/*
 * Singleton AdDelegate for the GDT SDK. Splash ads are fetched straight into the given container,
 * and SplashListenerAdapter forwards the SDK events to the SplashCallback. Picture, native and
 * cached-native ads each go through a lazily built NativeAdManager. Its ad id comes from a
 * BuildConfig field read by reflection or from AdConfig's ad-space map. Reward-video calls pass
 * through to the static state in RewardVideoControl.
 */
package app.ads.gdt;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import app.adconfig.AdConfig;

import cn.kuwo.tingshuxq.BuildConfig;
import cn.lordevia.offprint.entity.PageQuery;

import com.qq.e.ads.splash.SplashAD;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * 广告提供商
 */
public class GdtProvider implements AdDelegate {

    private static GdtProvider instance;

    // 优量汇的广告加载管理器
    private NativeAdManager nativeAd;
    // 优量汇的图文广告管理器
    private NativeAdManager pictureAd;

    private GdtProvider() {
        // 私有构造不给外部调用
    }

    public static GdtProvider getInstance() {
        if (instance == null) {
            instance = new GdtProvider();
        }
        return instance;
    }

    /**
     * Used for cached-native spaces. init also starts the first batch load, and if it throws, the
     * manager is still returned with loaded left false.
     */
    private NativeAdManager createAd(String adAppId, int adCount, int maxShow, String tag) {
        NativeAdManager ad = new NativeAdManager();
        try {
            ad.init(adAppId, adCount, maxShow, tag);
        } catch (Exception e) {
        }

        return ad;
    }

    @Override
    public void showSplash(Activity activity, ViewGroup loadView, SplashCallback callback) {
        // A missing activity or container reports -1 without contacting the SDK.
        if (activity == null || loadView == null) {
            callback.onSplashError(-1);
            return;
        }

        // IDs are read by reflection, so a missing BuildConfig field becomes error -1 instead
        // of a crash.
        try {
            Field appIdField = BuildConfig.class.getField("adAppId");
            Field splashIdField = BuildConfig.class.getField("splashID");
            String adAppId = (String) appIdField.get(BuildConfig.class);
            String splashId = (String) splashIdField.get(BuildConfig.class);

            // 拉取开屏广告
            new SplashAD(activity, splashId, new SplashListenerAdapter(this, callback)).fetchAndShowIn(loadView);
        } catch (Exception e) {
            callback.onSplashError(-1);
        }
    }

    private NativeAdManager createNativeAd() {
        NativeAdManager ad = new NativeAdManager();
        try {
            Field field = BuildConfig.class.getField("nativeID");
            String nativeId = String.valueOf(field.get(BuildConfig.class));

            // Batch of 4 views, reloaded after 10 shows, tagged "picture" for click analytics.
            ad.init(nativeId, 4, 10, "picture");
        } catch (Exception e) {
        }

        return ad;
    }

    /**
     * pictureAd is assigned before the try, so even when the id lookup or init fails, showPicture
     * still has a manager to call.
     */
    private void initPictureAd() {
        pictureAd = new NativeAdManager();
        try {
            Field field = BuildConfig.class.getField("nativePictureID");
            String pictureId = String.valueOf(field.get(BuildConfig.class));
            // The first element is used as the batch size and the second as the number of shows
            // before a reload.
            int[] adCount = AdConfig.getAdCounts();
            pictureAd.init(pictureId, adCount[0], adCount[1], "picture");
        } catch (Exception e) {
        }
    }

    @Override
    public void preloadPicture() {
        // Building the manager starts its first load right away, so the batch can already be
        // loading before showPicture is first called.
        if (pictureAd == null) {
            initPictureAd();
        }
    }

    @Override
    public void showPicture(ViewGroup parent, int position) {
        if (parent == null) return;
        if (pictureAd == null) {
            initPictureAd();
        }
        pictureAd.showAd(parent, position);
    }

    @Override
    public void showRewardVideo() {
        RewardVideoControl.showRewardVideo();
    }

    @Override
    public void showNative(ViewGroup parent, int position) {
        if (parent == null) return;

        if (nativeAd == null) {
            nativeAd = createNativeAd();
        }
        // loaded is false only when an earlier init threw, so each call retries init with the same
        // id and sizes until one succeeds.
        if (!nativeAd.loaded) {
            try {
                String nativeId = String.valueOf(BuildConfig.class.getField("nativeID").get(BuildConfig.class));
                nativeAd.init(nativeId, 4, 10, "picture");
            } catch (Exception e) {
            }
        }

        nativeAd.showAd(parent, position);
    }

    @Override
    public void loadRewardVideo(RewardCallback callback) {
        RewardVideoControl.loadRewardVideo(callback);
    }

    @Override
    public void clear() {
        // Only the reward callback is dropped; the loaded video and its ready state stay.
        RewardVideoControl.callback = null;
    }

    @Override
    public void showCachedNative(String adSpaceName, ViewGroup parent, int tagPosition) {
        Map<String, PageQuery> spaces = AdConfig.loadAdSpaces();
        if (parent == null || spaces == null) return;

        PageQuery config = spaces.get(adSpaceName);
        if (config == null) return;

        // keyword holds the ad id for the space, and an empty one skips the space.
        if (TextUtils.isEmpty(config.keyword)) return;

        // The manager is built once and stored in the entry's filter field, so later calls that
        // get the same entry reuse it.
        if (config.filter == null) {
            int count = config.ids.size();
            int maxCount = config.pageSize;
            // The show limit is raised to at least the batch size: ids of size 3 with pageSize 2
            // give count 3 and maxCount 3, while pageSize 8 keeps 8.
            if (maxCount < count) {
                maxCount = count;
            }

            config.filter = createAd(config.keyword, count, maxCount, adSpaceName);
        }

        config.filter.showAd(parent, tagPosition);
    }

    /**
     * Returns the configured batch size, not the number of views loaded, and 0 before the picture
     * manager exists.
     */
    public int getPictureAdCount() {
        if (pictureAd != null) {
            return pictureAd.getAdCount();
        }
        return 0;
    }
}
