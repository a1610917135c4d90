package cn.lordevia.ui.dialog;

import android.view.View;

/**
 * Cancel handler for DownloadPromptDialog that dismisses its dialog and does nothing else.
 */
class PromptDismissListener implements View.OnClickListener {
    final DownloadPromptDialog owner;

    PromptDismissListener(DownloadPromptDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.dialog.dismiss();
    }
}
