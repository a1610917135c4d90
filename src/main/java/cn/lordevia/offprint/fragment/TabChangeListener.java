/*
 * Reloads HistoryFragment only when the changed type equals its current layout mode; other types
 * are ignored.
 */
package cn.lordevia.offprint.fragment;

import cn.lordevia.offprint.listener.DownloadType;

class TabChangeListener extends DownloadType {

    final HistoryFragment owner;

    TabChangeListener(HistoryFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onTypeChanged(int type) {
        if (type == owner.getLayoutMode())
            owner.loadData();
    }
}
