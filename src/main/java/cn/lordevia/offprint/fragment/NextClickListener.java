/*
 * On each click, advances the batch download fragment's batchManager by one step.
 */
package cn.lordevia.offprint.fragment;

import android.view.View;

class NextClickListener implements View.OnClickListener {

    final BatchDownloadFragment fragment;

    NextClickListener(BatchDownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.batchManager.next();
    }
}
