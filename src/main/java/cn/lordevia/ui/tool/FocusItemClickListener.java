/*
 * Forwards a click on a focus banner page to the adapter's item listener, mapping the pager
 * position back onto the real item list.
 */
package cn.lordevia.ui.tool;

import android.view.View;

import cn.lordevia.offprint.entity.FocusImgBean;

class FocusItemClickListener implements View.OnClickListener {
    final FocusPagerAdapter adapter;
    final int position;

    FocusItemClickListener(FocusPagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The modulo folds looped positions back, so position 7 with 3 items gives index 1.
        int index = this.position % this.adapter.items.size();
        FocusImgBean bean = this.adapter.items.get(index);
        this.adapter.itemClickListener.onItemClick(bean, view);
    }
}
