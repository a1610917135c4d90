/*
 * Click handler for the download button of a DownloadDialog. It asks ApkDownloader to download the
 * url under the given title, then closes the dialog.
 */
package cn.lordevia.ui.dialog;

import android.view.View;

import cn.lordevia.offprint.api.ApkDownloader;
import cn.lordevia.offprint.util.DateUtils;

class DownloadClickListener implements View.OnClickListener {
    final DownloadDialog owner;
    final String title;
    final String url;

    DownloadClickListener(DownloadDialog owner, String title, String url) {
        this.owner = owner;
        this.title = title;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        // The toast appears only when downloadFrom returns true, but the dialog is dismissed
        // either way.
        if (ApkDownloader.downloadFrom(title, url)) {
            DateUtils.showToast("稍等片刻下载完毕");
        }

        owner.dialog.dismiss();
    }
}
