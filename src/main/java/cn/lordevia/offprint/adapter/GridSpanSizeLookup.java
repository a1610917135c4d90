/*
 * Sets how many grid columns each RecyclerView cell spans by asking the held HomeAdapter for the
 * position's view type on every lookup, so spans follow whatever types the adapter currently
 * reports.
 */
package cn.lordevia.offprint.adapter;

import android.support.v7.widget.GridLayoutManager;

/**
 * 网格跨度查询：类型为65282的条目占一列，其余占两列
 */
class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    final HomeAdapter adapter;

    GridSpanSizeLookup(HomeAdapter adapterReference) {
        this.adapter = adapterReference;
    }

    @Override
    public int getSpanSize(int position) {
        return (adapter.getItemViewType(position) != 65282) ? 2 : 1;
    }
}
