/*
 * Forwards each row click on the batch download list to the fragment's BatchDownloadManager by
 * position. It needs batchManager, which is set in onViewCreated.
 */
package cn.lordevia.offprint.fragment;

import android.view.View;
import android.widget.AdapterView;

class ListItemClickListener implements AdapterView.OnItemClickListener {

    final BatchDownloadFragment owner;

    ListItemClickListener(BatchDownloadFragment batchDownloadFragment) {
        super();
        this.owner = batchDownloadFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.owner.batchManager.onItemClick(position);
    }
}
