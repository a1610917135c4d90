/*
 * Forwards a click on a home tile to HomeAdapter's itemListener, with the holder's view and the
 * data index fixed when the row was bound.
 */
package cn.lordevia.offprint.adapter;

import android.view.View;

class PositionClickListener implements View.OnClickListener {

    PositionClickListener(HomeAdapter homeAdapter, BaseViewHolder holder, int position) {
        this.homeAdapter = homeAdapter;
        this.holder = holder;
        this.position = position;
    }

    final HomeAdapter homeAdapter;
    final BaseViewHolder holder;
    final int position;

    @Override
    public void onClick(View view) {
        // Reads itemListener at click time, so whatever listener the adapter holds then is used.
        homeAdapter.itemListener.onItemClick(holder.itemView, position);
    }
}
