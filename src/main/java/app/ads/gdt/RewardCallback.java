/*
 * Implemented by callers of loadRewardVideo; RewardVideoListener runs it when the SDK reports a
 * reward.
 */
package app.ads.gdt;

public interface RewardCallback {

    // 用户获得奖励时回调
    void onRewarded();

}
