/*
 * Renders the home category list with ad rows mixed in, using the same tag-based reuse as the
 * other list adapters: a HomeHolder tag marks a category row and a ViewGroup tag marks an ad
 * container. Ad containers show the cached native ad under the "home" key. Category rows map the
 * position to a data index and fill in the name, a count line and an image. getView is final, so
 * subclasses keep this flow.
 */
package cn.lordevia.offprint.adapter;

import android.view.View;
import android.view.ViewGroup;

import app.ads.gdt.AdManager;
import app.adconfig.ImageLoader;
import cn.lordevia.offprint.R;
import cn.lordevia.offprint.entity.CategoryBean;

import java.util.List;

/**
 * 主页列表适配器
 */
public class HomeListAdapter extends BaseListAdapter<CategoryBean> {

    /**
     * The cache key tells the ad delegate which cached native ad belongs to this list's ad rows.
     */
    @Override
    protected String getCacheKey() {
        return "home";
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewGroup adView = null;
        HomeHolder holder = null;
        int itemViewType = getItemViewType(position);

        // 第一步：视图复用
        if (convertView != null && convertView.getTag() != null) {
            Object tag = convertView.getTag();
            // A recycled view's tag decides its role, so it is reused without inflating again.
            if (tag instanceof HomeHolder) {
                holder = (HomeHolder) tag;
            }else if (tag instanceof ViewGroup) {
                adView = (ViewGroup) tag;
            }
        } else if (itemViewType == TYPE_ITEM) {
            // Category rows are inflated without a parent, and their four views are stored in the
            // holder set as the tag.
            convertView = getInflater().inflate(R.layout.item_home, null);
            holder = new HomeHolder();
            holder.titleText = convertView.findViewById(R.id.tv_home_name);
            holder.subtitleText = convertView.findViewById(R.id.tv_name_full);
            holder.countText = convertView.findViewById(R.id.tv_home_count);
            holder.imageView = convertView.findViewById(R.id.iv_image1);
            convertView.setTag(holder);
        } else if (itemViewType == TYPE_HEADER) {
            convertView = getInflater().inflate(R.layout.ad_container_item, parent, false);
            ViewGroup adContainer = convertView.findViewById(R.id.ad_container);
            adView = adContainer;
            convertView.setTag(adContainer);
        }

        //第二步：在此处刷新广告条目
        if (TYPE_HEADER == itemViewType && adView != null) {
            // The raw adapter position goes to the delegate with the key.
            AdManager.getDefault().getDelegate().showCachedNative(getCacheKey(), adView, position);
        } else if (itemViewType == TYPE_ITEM) {
            List<CategoryBean> items = this.items;
            if (null == items || items.size() == 0) {
                // With a null or empty list, this adapter returns the view unchanged, where the
                // history and download adapters return null.
                return convertView;
            }
            int dataPosition = toDataPosition(position);
            CategoryBean vm = getItem(dataPosition);
            // A missing entry also returns the view without binding.
            if (vm == null) {
                return convertView;
            }

            // Title and subtitle both show the category name.
            holder.titleText.setText(vm.name);
            holder.subtitleText.setText(vm.name);

            // A count of 24, for example, reads 共24回.
            holder.countText.setText("共" + vm.count + "回");

            ImageLoader.displayImageWithPlaceholder(vm.imageUrl, holder.imageView, R.drawable.ic_empty);
        }

        return convertView;
    }
}
