/*
 * Holds the views of the home screen's banner row: the auto-scrolling slider and the two hint
 * views, which HomeAdapter hides when the configured banner height value is out of range.
 */
package cn.lordevia.offprint.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.lordevia.offprint.R;
import cn.lordevia.ui.tool.KwAutoScrollViewPager;

public class BannerViewHolder extends RecyclerView.ViewHolder {
    
    final HomeAdapter owner;
    KwAutoScrollViewPager slider;
    View leftHint;
    View rightHint;
    
    BannerViewHolder(HomeAdapter homeAdapter, View view) {
        super(view);
        owner = homeAdapter;
        slider = (KwAutoScrollViewPager) view.findViewById(R.id.slider);
        leftHint = view.findViewById(R.id.slidingHint);
        rightHint = view.findViewById(R.id.sldingRight);
    }
}
