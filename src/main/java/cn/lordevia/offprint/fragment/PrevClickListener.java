/*
 * On each click, moves the batch download fragment's batchManager back one step.
 */
package cn.lordevia.offprint.fragment;

import android.view.View;

class PrevClickListener implements View.OnClickListener {

    final BatchDownloadFragment fragment;

    PrevClickListener(BatchDownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.batchManager.previous();
    }
}
