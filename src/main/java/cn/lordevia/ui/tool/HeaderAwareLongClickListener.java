/*
 * Adapts a KwListView's long clicks for its user listener by subtracting the header view count
 * from the position.
 */
package cn.lordevia.ui.tool;

import android.view.View;
import android.widget.AdapterView;

class HeaderAwareLongClickListener implements AdapterView.OnItemLongClickListener {
    final KwListView listView;

    HeaderAwareLongClickListener(KwListView listView) {
        this.listView = listView;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.listView.userItemLongClickListener == null) {
            return false;
        } else {
            position -= this.listView.getHeaderViewsCount();
            // Long presses on a header, where the shifted position is below 0, are not consumed;
            // for example, 2 headers turn position 5 into 3.
            return position < 0 ? false : this.listView.userItemLongClickListener.onItemLongClick(parent, view, position, id);
        }
    }
}
