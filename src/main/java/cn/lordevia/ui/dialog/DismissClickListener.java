/*
 * Click handler that dismisses the Dialog held by a DownloadDialog and does nothing else.
 */
package cn.lordevia.ui.dialog;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final DownloadDialog owner;

    DismissClickListener(DownloadDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.dialog.dismiss();
    }
}
