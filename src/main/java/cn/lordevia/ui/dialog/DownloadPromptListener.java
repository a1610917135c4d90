/*
 * Confirm handler for DownloadPromptDialog. It passes the url to ApkDownloader.download, shows a
 * toast only if that call returns true, and dismisses the dialog in every case.
 */
package cn.lordevia.ui.dialog;

import android.view.View;

import cn.lordevia.offprint.api.ApkDownloader;
import cn.lordevia.offprint.util.DateUtils;

class DownloadPromptListener implements View.OnClickListener {
    final DownloadPromptDialog owner;
    final String url;

    DownloadPromptListener(DownloadPromptDialog owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        if (ApkDownloader.download(url)) {
            DateUtils.showToast("稍等片刻下载完毕");
        }

        owner.dialog.dismiss();
    }
}
