/*
 * Handles taps on carousel entries by branching on the entry's title. A title of "down" starts a
 * direct download from target with tag, "diaDown" builds a download dialog from the same two
 * values, and "url" opens tag as a link. Any other title does nothing.
 */
package cn.lordevia.offprint.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.lordevia.offprint.api.ApkDownloader;
import cn.lordevia.offprint.entity.FocusImgBean;
import cn.lordevia.offprint.util.DateUtils;
import cn.lordevia.offprint.view.MainActivity;
import cn.lordevia.ui.dialog.DownloadDialog;
import cn.lordevia.ui.tool.OnFocusItemListener;

/**
 * 轮播条事件监听器
 */
class BannerClickListener implements OnFocusItemListener {

    final HomeAdapter adapter;

    BannerClickListener(HomeAdapter homeAdapter) {
        this.adapter = homeAdapter;
    }

    /**
     * 条目项目点击
     *
     * @param entity    关联实体
     * @param mainImage 主视图元素
     */
    @Override
    public void onItemClick(FocusImgBean entity, View mainImage) {
        if ("down".equals(entity.title)) {
            // The toast appears only when downloadFrom returns true; a false result shows no
            // message.
            if (ApkDownloader.downloadFrom(entity.target, entity.tag)) {
                DateUtils.showToast("稍等片刻下载完毕");
            }
        } else if ("diaDown".equals(entity.title)) {
            // The dialog object is created and not kept in any field or variable.
            new DownloadDialog(entity.target, "", "下载", entity.tag);
        } else if ("url".equals(entity.title)) {
            Uri uri = Uri.parse(entity.tag);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            // The tag string is parsed as a URI and sent as an ACTION_VIEW intent in a new task,
            // launched through the shared MainActivity instance.
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MainActivity.Instance.startActivity(it);
        }
    }
}
