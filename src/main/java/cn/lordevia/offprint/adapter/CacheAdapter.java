/*
 * Lists chapters for caching, one row each, with the chapter title and a status label chosen by
 * its download state, and mixes in ad rows at the header positions from BaseListAdapter. getView
 * reuses a row through its tag, which holds either a row holder or an ad container. It then fills
 * the ad container through AdManager with the "play" key, or maps the list position with
 * toDataPosition and calls bindCacheItem. Chapters with no download state show a selection circle
 * instead of a label.
 */
package cn.lordevia.offprint.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.ads.gdt.AdManager;
import cn.lordevia.offprint.App;
import cn.lordevia.offprint.R;
import cn.lordevia.offprint.download.TaskState;
import cn.lordevia.offprint.entity.ChapterInfo;
import cn.lordevia.offprint.util.ColorMatrixHelper;

public class CacheAdapter extends BaseListAdapter<ChapterInfo> {

    private String pageKey = "play";

    public CacheAdapter() {
        super();
    }

    /**
     * Takes a data index, not a list position. Each view is reset before the switch because a
     * recycled row keeps whatever an earlier chapter set.
     */
    private void bindCacheItem(CacheViewHolder holder, int position) {

        if (holder == null)
            return;

        if (items == null || items.size() == 0)
            return;

        ChapterInfo info = getItem(position);
        if (info == null)
            return;

        holder.titleView.setText(info.title);
        holder.titleView
                .setTextColor(App.getInstance().getResources().getColor(R.color.dark_grey));
        holder.iconView.setVisibility(View.GONE);
        holder.statusView.setVisibility(View.VISIBLE);
        holder.statusView.setBackgroundColor(Color.parseColor("#00000000"));
        holder.statusView
                .setTextColor(App.getInstance().getResources().getColor(R.color.gray2));
        holder.statusView.setTag(position);
        holder.statusView.setOnClickListener(null);
        holder.statusView.setTextSize(20);
        // The circle is hidden by default, and only the default case shows it.
        holder.rootView.setVisibility(View.GONE);
        // A null status is treated as NO_DOWN, so it falls into the default case.
        switch (info.status == null ? TaskState.NO_DOWN : info.status) {
            // These three in-progress states share one label and the red text.
            case DOWNLODING:
            case WAITING:
            case PREPARING: {
                holder.statusView.setText("缓存中");
                holder.statusView
                        .setTextColor(App.getInstance().getResources().getColor(R.color.text_red));
                break;
            }
            case COMPELETED: {
                holder.statusView.setText("已缓存");
                holder.statusView
                        .setTextColor(App.getInstance().getResources().getColor(R.color.text_red));
                break;
            }
            // Failed and paused rows use the smaller 16 text size. The other cases keep the 20 set
            // above.
            case FAILED: {
                holder.statusView.setText("错误了");
                holder.statusView.setTextSize(16);
                holder.statusView.setTextColor(App.getInstance().getResources()
                        .getColor(R.color.text_gray));
                break;
            }
            case PAUSE: {
                holder.statusView.setText("暂停中");
                holder.statusView.setTextSize(16);
                holder.statusView.setTextColor(App.getInstance().getResources()
                        .getColor(R.color.text_gray));
                break;
            }
            // Covers NO_DOWN and null status. The label is made INVISIBLE, so it keeps its space,
            // and the circle is shown, filled when the chapter is selected.
            default: {
                holder.statusView
                        .setText("缓存");
                holder.statusView.setVisibility(View.INVISIBLE);
                holder.rootView.setVisibility(View.VISIBLE);
                holder.rootView.setBackgroundResource(info.selected ? R.drawable.selected_cicle
                        : R.drawable.mark_cicle);
                break;
            }
        }

        // The tint is applied on every bind, after the circle's background is chosen.
        ColorMatrixHelper.getInstance().tintImageWithDefaultColor(holder.rootView);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        int itemType = getItemViewType(position);

        CacheViewHolder holder = null;
        ViewGroup adcontainer = null;
        // A view without a tag is treated as new. The tag stores the holder or the ad container so
        // that the reuse branch can tell them apart with instanceof.
        if (convertView == null || convertView.getTag() == null) {
            if (itemType == TYPE_ITEM) {
                convertView = getInflater().inflate(
                        R.layout.download_list_item, parent, false);
                holder = new CacheViewHolder(this);
                holder.titleView = (TextView)
                        convertView.findViewById(R.id.tv_title);
                holder.iconView = (ImageView)
                        convertView.findViewById(R.id.iconView);
                holder.statusView = (TextView)
                        convertView.findViewById(R.id.pageTextView);
                holder.iconView.setImageResource(R.drawable.play_btn);
                holder.rootView = convertView.findViewById(R.id.root_cycle);
                convertView.setTag(holder);
            } else if (itemType == TYPE_HEADER) {
                convertView = getInflater().inflate(
                        R.layout.item_gdtcontroller_container, parent,
                        false);
                adcontainer = (ViewGroup) convertView
                        .findViewById(R.id.ad_container);
                convertView.setTag(adcontainer);
            }

        } else {
            // If the tag does not match, holder stays null and bindCacheItem returns without
            // binding.
            Object o = convertView.getTag();
            if (o instanceof CacheViewHolder) {
                holder = (CacheViewHolder) o;

            } else if (o instanceof ViewGroup) {
                adcontainer = (ViewGroup) o;
            }
        }

        if (TYPE_HEADER == itemType) {

            // The ad manager gets the list position, not a data index.
            AdManager.getDefault().getDelegate().showCachedNative(pageKey, adcontainer, position);
        } else if (itemType == TYPE_ITEM) {
            bindCacheItem(holder, toDataPosition(position));
        }
        return convertView;
    }

    /**
     * Only stores the list view. Unlike the base method it does not call setAdapter, so the caller
     * must attach the adapter.
     */
    @Override
    public void bindListView(ListView listView) {
        this.listView = listView;
    }
}
