/*
 * Forwards a click on a recycler row to the adapter's item listener, passing the row view and its
 * current layout position.
 */
package cn.lordevia.offprint.adapter;

import android.view.View;

class ItemClickListener implements View.OnClickListener{
    final BaseRecyclerAdapter adapter;
    final BaseViewHolder holder;

    ItemClickListener(BaseRecyclerAdapter adapter, BaseViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Reads the adapter's listener and the holder's position when the click happens, so both
        // reflect state at that moment.
        adapter.itemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
    }
}
