/*
 * Holds one ad row for a RecyclerView: it finds the ad_container child and fixes the row height at
 * 50dp, converted to pixels with the main activity's density.
 */
package cn.lordevia.offprint.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import app.adconfig.DensityUtils;
import cn.lordevia.offprint.R;
import cn.lordevia.offprint.view.MainActivity;

/**
 * 广告容器
 */
public class ContainerViewHolder extends RecyclerView.ViewHolder {

    private ViewGroup.LayoutParams layoutParams;

    public final ViewGroup container;

    public ContainerViewHolder(View itemView) {
        super(itemView);

        container = itemView.findViewById(R.id.ad_container);

        // layoutParams starts null on each new holder, so this runs once per holder: it edits the
        // item's own params in place and sets them back so the height takes effect.
        if (null == layoutParams) {
            // 固定容器高度为50dp
            layoutParams = itemView.getLayoutParams();
            layoutParams.height = DensityUtils.dip2px(MainActivity.Instance, 50.0F);
            itemView.setLayoutParams(layoutParams);
        }
    }
}
