package app.ads.gdt;

/**
 * Implemented by callers of AdDelegate.showSplash to learn the splash outcome.
 */
public interface SplashCallback {

    // 开屏广告关闭时回调
    void onADDismissed();

    // 开屏广告展示时回调
    void onADPresent();

    // splash 开屏广告加载发生错误时回调
    void onSplashError(int code);

}
