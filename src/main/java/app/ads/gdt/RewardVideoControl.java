/*
 * Keeps a single reward video ad in static fields shared with RewardVideoListener. loadRewardVideo
 * builds and loads the ad, or retries a failed load. showRewardVideo shows the ad when it is
 * ready, or replaces one that was shown or is expiring. The listener marks readiness, shows the ad
 * on load when requested, and passes rewards to the stored callback.
 */
package app.ads.gdt;

import android.os.SystemClock;

import cn.kuwo.tingshuxq.BuildConfig;
import cn.lordevia.offprint.App;
import cn.lordevia.offprint.util.DateUtils;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;

import java.lang.reflect.Field;

/**
 * 视频广告管理
 */
public class RewardVideoControl {
    private static final String TAG = "GDTRewardVideoControl";

    static RewardVideoAD rewardVideo;
    static boolean needRetry;
    static boolean adReady;
    /**
     * Replaced only by a non-null loadRewardVideo argument; loading with null keeps the previous
     * callback.
     */
    static RewardCallback callback;

    /**
     * True when the last load came with no callback, so the listener shows the ad as soon as it
     * loads.
     */
    static boolean showOnLoad;

    static RewardVideoADListener listener = new RewardVideoListener();

    // 加载广告，没有回调时广告加载成功后直接显示
    public static void loadRewardVideo(RewardCallback callback) {
        if (callback != null) {
            RewardVideoControl.callback = callback;
            RewardVideoControl.showOnLoad = false;
        } else {
            RewardVideoControl.showOnLoad = true;
        }

        // An unshown ad is kept: a load in progress or a ready ad is not replaced, and loadAD runs
        // again only after onError set needRetry.
        if (rewardVideo != null && !rewardVideo.hasShown()) {
            if (needRetry) {
                needRetry = false;
                rewardVideo.loadAD(); // 广告加载失败时，可用手动调用该方法重新加载
            }
            return;
        }

        String rewardVideoId;
        try {
            Field field = BuildConfig.class.getField("rewardVideoId");
            rewardVideoId = (String) field.get(BuildConfig.class);
        } catch (Exception e) {
            e.printStackTrace();
            rewardVideoId = "YOUR_REWARD_VIDEO_ID";
        }

        // Cleared so showRewardVideo treats the new ad as not ready until onADLoad.
        adReady = false;
        rewardVideo = new RewardVideoAD(App.getInstance(), rewardVideoId, listener, false);
        rewardVideo.loadAD();
    }

    /**
     * 显示视频广告
     */
    public static void showRewardVideo() {
        if (rewardVideo == null) {
            loadRewardVideo(null);
            return;
        }
        if (!adReady) {
            DateUtils.showToast("当前没有广告");
            return;
        }
        // Reloads when the ad was shown or expires within 1000 ms: the old ad is dropped, and the new
        // one shows once it loads.
        if (rewardVideo.hasShown() || SystemClock.elapsedRealtime() > rewardVideo.getExpireTimestamp() - 1000) {
            rewardVideo = null;
            loadRewardVideo(null);
            return;
        }
        rewardVideo.showAD();
    }

}
