/*
 * Handles taps on banner items by looking at the item's title field. "down" starts a direct
 * download of target with tag and shows a toast when the download call returns true. "diaDown"
 * opens a download dialog instead, and "url" opens tag as a link in a new task; any other title
 * does nothing.
 */
package cn.lordevia.offprint.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.lordevia.offprint.entity.FocusImgBean;
import cn.lordevia.offprint.api.ApkDownloader;
import cn.lordevia.offprint.util.DateUtils;
import cn.lordevia.ui.dialog.DownloadDialog;
import cn.lordevia.ui.tool.OnFocusItemListener;

class BannerClickListener implements OnFocusItemListener {

    final HomeFragment fragment;

    BannerClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(FocusImgBean imgItem, View view) {
        if ("down".equals(imgItem.title)) {
            if (ApkDownloader.downloadFrom(imgItem.target,
                    imgItem.tag)) {
                // 提示消息
                DateUtils.showToast("稍等片刻下载完毕");
            }
        } else if ("diaDown".equals(imgItem.title)) {
            // 提示窗口下载
            new DownloadDialog(imgItem.target, "", "下载", imgItem.tag);
        } else if ("url".equals(imgItem.title)) {
            // Here tag carries the link, not target; getActivity() is used directly, so the
            // fragment must be attached when the tap arrives.
            Uri uri = Uri.parse(imgItem.tag);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            fragment.getActivity().startActivity(intent);
        }
    }
}
