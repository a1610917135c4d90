package cn.lordevia.offprint.util;

/**
 * 接收 CountdownTimer 的回调。
 */
public interface ResultCallback {

    /**
     * @param result 回调携带的数据
     */
    void onResult(CountdownTimer result);
}
