/*
 * Reacts to loading a history item's chapters. Progress 0 shows a local-file failure toast; other
 * progress values show a network failure toast only while the fragment's pendingLoad is set.
 * Completion tags the analytics state with source "历史" and clears pendingLoad.
 */
package cn.lordevia.offprint.fragment;

import cn.lordevia.offprint.callback.ProgressListener;
import cn.lordevia.offprint.entity.AnalyticsState;
import cn.lordevia.offprint.util.DateUtils;
import cn.lordevia.offprint.util.UmengAnalytics;

class HistoryChapterCallback implements ProgressListener {

    final HistoryFragment fragment;

    HistoryChapterCallback(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgress(int progress) {
        if (progress == 0) {
            // 获取不到
            DateUtils.showToast("获取章节信息失败，请检查本地文件!");
        } else {
            if (fragment.pendingLoad) {
                DateUtils.showToast("获取章节信息失败，请联网重试!");
            }
        }
    }

    @Override
    public void onComplete() {
        AnalyticsState.mSource = "历史";
        AnalyticsState.mCategory = "00";
        AnalyticsState.mBehavior = 1;
        UmengAnalytics.onEvent("历史", "00");

        // Once cleared, later non-zero progress reports no longer show the network toast.
        fragment.pendingLoad = false;
    }
}
