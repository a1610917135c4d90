package cn.lordevia.offprint.entity;

/**
 * Ranking kinds used by recommend tags.
 */
public enum RankType {

    HOT, // 热播排行
    LATEST, // 最新上架排行
    DLOAD_WEEK, // 周下载率排行
    DLOAD_MONTH, // 月下载率排行
    PLAY_WEEK, // 周在听情况
    PLAY_MONTH, // 月在听情况
    PRIVATE_REC, // 专属推荐
    EDITOR_REC,
    UP_FASTEST
}
