/*
 * Click handler that dismisses the manager's cache dialog and then clears the delegate of the
 * default ad manager.
 */
package cn.lordevia.offprint.download;

import android.view.View;

import app.ads.gdt.AdManager;

 class DismissAndCancelListener implements View.OnClickListener {
        DismissAndCancelListener(DownloadManager field) {
            this.owner = field;
        }

        @Override
        public void onClick(View v) {
            owner.cacheDialog.dismiss();
            AdManager.getDefault().getDelegate().clear();
        }

        final DownloadManager owner;
    }
