package cn.lordevia.ui.dialog;

import android.view.View;

/**
 * Close-button handler for UpdateDialog. It only dismisses the dialog and starts no download.
 */
class UpdateDismissListener implements View.OnClickListener {
    final UpdateDialog holder;

    UpdateDismissListener(UpdateDialog holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.dialog.dismiss();
    }
}
