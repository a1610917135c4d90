package app.ads.gdt;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * 定义广告提供商对象需要实现的接口
 */
public interface AdDelegate {

    /**
     * 显示开屏广告。
     *
     * @param activity  需要启动开屏广告的活动
     * @param parent    广告内容加载的容器
     * @param callback  加载完成或加载失败时的监听器
     */
    void showSplash(Activity activity, ViewGroup parent, SplashCallback callback);

    // 提前加载好广告内容
    void preloadPicture();

    /**
     * 显示一张图文拼版广告。
     *
     * @param parent      广告图文拼版加载的容器
     * @param tagPosition 广告使用的索引
     */
    void showPicture(ViewGroup parent, int tagPosition);

    /**
     * 显示视频广告，广告尚未加载时先加载广告。
     */
    void showRewardVideo();

    /**
     * 显示一个优量汇广告。
     *
     * @param parent      广告加载的容器
     * @param tagPosition 广告使用的索引
     */
    void showNative(ViewGroup parent, int tagPosition);

    /**
     * 加载视频广告。
     *
     * @param callback 获得奖励时的回调
     */
    void loadRewardVideo(RewardCallback callback);

    /**
     * 显示一个优量汇广告。
     *
     * @param adSpaceName 广告id配置名称
     * @param parent      广告加载的容器
     * @param tagPosition 广告使用的索引
     */
    void showCachedNative(String adSpaceName, ViewGroup parent, int tagPosition);


    /**
     * Drops the reward callback, so a reward video that is still playing rewards nothing.
     */
    void clear();
}
