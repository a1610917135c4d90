package cn.lordevia.offprint.download;

/**
 * 下载状态
 */
public enum TaskState {

    /**
     * Ordinals are passed as ints through onStatusChanged, so keep the order.
     */
    NO_DOWN,
    WAITING,//等待下载，排队准备
    PREPARING, //准备中
    COMPELETED, //下载完成
    DOWNLODING, //在下载中
    FAILED, //下载失败
    PAUSE,//暂停下载
    DELET//已删除

}
