/*
 * Click handler that dismisses the owning manager's cache dialog and does nothing else.
 */
package cn.lordevia.offprint.download;

import android.view.View;

 class DismissOnlyListener implements View.OnClickListener {
        DismissOnlyListener(DownloadManager field) {
            this.owner = field;
        }

        @Override
        public void onClick(View v) {
            owner.cacheDialog.dismiss();
        }

        final DownloadManager owner;
    }
