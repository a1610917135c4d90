package cn.lordevia.ui.dialog;

import android.view.View;

import cn.lordevia.offprint.api.ApkDownloader;

/**
 * Upgrade handler for UpdateDialog. It calls ApkDownloader.download with the fixed argument
 * "SttingWnd", then dismisses the dialog.
 */
class UpdateConfirmListener implements View.OnClickListener {
    final UpdateDialog holder;

    UpdateConfirmListener(UpdateDialog holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        ApkDownloader.download("SttingWnd");
        holder.dialog.dismiss();
    }
}
