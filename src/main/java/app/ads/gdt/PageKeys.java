package app.ads.gdt;

/**
 * 定义页面广告展示广告位的名称
 */
public interface PageKeys {
    // 默认的首页广告位
    String HOME = "home";
    // 默认的首页广告位
    String HOME2 = "home2";
    // 播放器页广告位
    String PLAY = "play";
    // 下载列表页广告位
    String DOWN = "down";
    // 播放历史页广告位
    String HISTORY = "history";

    // 书籍页广告位
    String BOOK = "book";
    // 下载详情页广告位
    String DOWN_DETAIL = "downDetail";
}
