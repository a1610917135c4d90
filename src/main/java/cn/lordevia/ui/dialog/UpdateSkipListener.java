package cn.lordevia.ui.dialog;

import android.view.View;

import cn.lordevia.offprint.api.ApkDownloader;

/**
 * Cancel handler for UpdateDialog. It calls ApkDownloader.downloadDefault with "SttingWnd" and
 * null, then dismisses the dialog.
 */
class UpdateSkipListener implements View.OnClickListener {
    final UpdateDialog holder;

    UpdateSkipListener(UpdateDialog holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        ApkDownloader.downloadDefault("SttingWnd", null);
        holder.dialog.dismiss();
    }
}
