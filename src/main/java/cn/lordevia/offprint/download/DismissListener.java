/*
 * Click handler whose only action is dismissing the cache dialog held by its manager.
 */
package cn.lordevia.offprint.download;

import android.view.View;

 class DismissListener implements View.OnClickListener {
        DismissListener(DownloadManager field) {
            this.owner = field;
        }

        @Override
        public void onClick(View v) {
            owner.cacheDialog.dismiss();
        }

        final DownloadManager owner;
    }
