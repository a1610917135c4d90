/*
 * Single listener shared by every RewardVideoAD through RewardVideoControl.listener; it writes the
 * control's static flags and forwards rewards.
 */
package app.ads.gdt;

import cn.lordevia.offprint.util.AppLog;
import cn.lordevia.offprint.util.DateUtils;

import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Locale;
import java.util.Map;

final class RewardVideoListener implements RewardVideoADListener {

    @Override
    public void onADLoad() {
        RewardVideoControl.adReady = true;
        RewardVideoControl.needRetry = false;
        AppLog.debug("GDTRewardVideoControl", "广告加载成功");
        // Reached after a load with no callback; showRewardVideo then runs its usual checks with
        // adReady now set.
        if (RewardVideoControl.showOnLoad) {
            RewardVideoControl.showRewardVideo();
        }
    }

    @Override
    public void onVideoCached() {
    }

    @Override
    public void onADShow() {
    }

    @Override
    public void onADExpose() {
    }

    @Override
    public void onReward(Map<String, Object> map) {
        // Read at reward time, so a clear() call made during playback suppresses the reward.
        RewardCallback callback = RewardVideoControl.callback;
        if (callback != null) {
            callback.onRewarded();
        }
    }

    @Override
    public void onADClick() {
    }

    @Override
    public void onVideoComplete() {
    }

    @Override
    public void onADClose() {
    }

    @Override
    public void onError(AdError error){
        // Makes the next loadRewardVideo call reload the same ad object.
        RewardVideoControl.needRetry = true;
        String errorMsg = String.format(Locale.getDefault(), "onError, error code: %d, error msg: %s",
                error.getErrorCode(), error.getErrorMsg());
        DateUtils.showToast(errorMsg);
    }
}
