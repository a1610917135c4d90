/*
 * Drives the home screen's RecyclerView. Position 0 is a banner slider, positions listed under the
 * "home2" ad-space key are ad rows, and every other position is a category tile. getItemViewType
 * picks the type, onCreateViewHolder inflates the matching layout, and onBindViewHolder dispatches
 * to the banner, ad or tile binder. toDataPosition and getItemCount both count only hidden
 * positions below items.size(). When the adapter is attached to a grid, a GridSpanSizeLookup built
 * on it supplies the span sizes. Banner clicks go to a BannerClickListener and tile clicks to a
 * PositionClickListener that carries the data index.
 */
package cn.lordevia.offprint.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.ads.gdt.AdManager;
import app.ads.gdt.GdtProvider;
import app.adconfig.AdConfig;
import app.adconfig.ImageLoader;
import cn.lordevia.offprint.R;
import cn.lordevia.offprint.entity.CategoryBean;
import cn.lordevia.offprint.entity.FocusImgBean;
import cn.lordevia.offprint.entity.PageQuery;
import cn.lordevia.offprint.util.DeviceInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getItemViewType returns these three distinct values, and onCreateViewHolder switches on
     * them.
     */
    public static final int TYPE_SLIDER = 0xff01;

    public static final int TYPE_DATA = 0xff02;
    public static final int TYPE_AD = 0xff04;
    private List<CategoryBean> items;
    OnItemClickListener itemListener;
    private Context context;
    private String pageKey = "home2";
    /**
     * Replaced by the configured id list when the "home2" page exists, and empty otherwise.
     */
    protected List<Integer> hiddenPositions = new ArrayList<>();

    public HomeAdapter(Context context) {
        super();
        Map<String, PageQuery> pages = AdConfig.loadAdSpaces();
        if (pages != null) {
            PageQuery page = pages.get(pageKey);
            if (page != null) {
                hiddenPositions = page.ids;
            }
        }
        this.context = context;
    }

    private void bindAdViewHolder(ContainerViewHolder holder, int postion) {
        // Ad rows are filled under the "home" key with the adapter position, while the ad
        // positions themselves come from "home2".
        AdManager.getDefault().getDelegate().showCachedNative("home", holder.container, postion);
    }

    private void bindItemViewHolder(BaseViewHolder viewHolder, int position) {
        if (items == null)
            return;
        CategoryBean cate = null;
        // Uses the holder's current layout position instead of the position argument, then maps it
        // to a data index. The click listener receives that data index.
        int pos = toDataPosition(viewHolder.getLayoutPosition());
        cate = items.get(pos);
        if (cate == null)
            return;
        if (cate != null) {

            TextView label = (TextView) viewHolder.getView(R.id.adText);
            ImageView iconView = (ImageView) viewHolder.getView(R.id.icon);
            label.setText(cate.name);
            ImageLoader.displayImageWithPlaceholder(cate.imageUrl, iconView,
                    R.drawable.preload_hd);
        }
        // The clickable background and the listener are set only while an item listener exists.
        if (itemListener != null) {
            viewHolder.itemView.setBackgroundResource(R.drawable.feed_clickable_bg);
            viewHolder.itemView.setOnClickListener(new PositionClickListener(this,
                    viewHolder, pos));
        }
    }

    private void bindBannerViewHolder(BannerViewHolder holder, int postion) {
        List<FocusImgBean> banners = buildBannerData();

        int[] dimens = AdConfig.getAdCounts();
        // The height scales the screen width by the configured value over a 720 base. Example: a
        // width of 1080 and a value of 360 give a 540-pixel slider.
        float height = DeviceInfo.WIDTH * dimens[2] / 720f;
        // Values of 400 or more, or of 1 or less, hide both hints, but the slider is still sized.
        if (dimens[2] >= 400 || dimens[2] <= 1) {
            holder.leftHint.setVisibility(View.GONE);
            holder.rightHint.setVisibility(View.GONE);
        }

        ViewGroup.LayoutParams lparam = holder.slider.getLayoutParams();
        lparam.height = (int) height;
        holder.slider.setBackgroundResource(R.drawable.default_132);
        // The banner list is rebuilt and passed to the slider on every bind.
        holder.slider.setDataList(banners,
                new BannerClickListener(this));
        holder.slider.resumeAutoScroll();
    }

    /**
     * GDT picture-ad placeholders come first, then remote images are inserted at their index when
     * it is below the remote list size and the list has reached it; otherwise they are appended.
     */
    private List<FocusImgBean> buildBannerData() {
        List<FocusImgBean> ret = new ArrayList<FocusImgBean>();
        int n = GdtProvider.getInstance().getPictureAdCount();

        for (int i = 0; i < n; i++) {
            FocusImgBean img = new FocusImgBean();
            img.title = "gdt";
            ret.add(img);

        }
        List<FocusImgBean> remote = AdConfig.getFocusImages();
        if (remote == null)
            return ret;
        int size = remote.size();
        if (size <= 0)
            return ret;
        // Trace: with 2 ad placeholders and 3 remote items at indexes 1 and 5, index 1 is below 3
        // and at most 2, so it is inserted at 1. Index 5 fails size > index, so it is appended.
        for (FocusImgBean item : remote) {
            int index = item.index;
            if (size > index && index >= 0 && index <= ret.size())
                ret.add(index, item);
            else
                ret.add(item);
        }
        return ret;
    }

    public int toDataPosition(int position) {
        if (hiddenPositions.size() == 0 || items == null)
            return position;
        // position is decremented inside the loop, so later entries are compared with the reduced
        // value. Example: hidden [3, 6], 10 items and position 7 give 6 after 3, then 6≥6 gives 5.
        for (int pos : hiddenPositions) {
            if (position >= pos && pos < items.size())
                position--;
        }
        return position;
    }

    public void setItems(List<CategoryBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (items == null)
            return 0;
        // The banner row is not counted on its own; it takes a position that would otherwise hold
        // data. Like toDataPosition, only slots below items.size() are counted.
        int count = items.size();
        for (int pos : hiddenPositions) {
            if (pos < items.size())
                count++;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the slider, even when it is also listed in hiddenPositions.
        if (position == 0)
            return TYPE_SLIDER;
        if (hiddenPositions.size() != 0) {
            for (int pos : hiddenPositions) {
                if (position == pos)
                    return TYPE_AD;
            }
        }
        return TYPE_DATA;
    }

    public void setItemListener(OnItemClickListener listener) {
        itemListener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Only grid layouts get the span lookup. Other layout managers keep their own spans.
        if (layoutManager instanceof GridLayoutManager) {

            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridSpanSizeLookup(this));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int postion) {
        if (holder instanceof BannerViewHolder) {
            bindBannerViewHolder((BannerViewHolder) holder, postion);
        } else if (holder instanceof ContainerViewHolder) {
            bindAdViewHolder((ContainerViewHolder) holder, postion);
        } else if (holder instanceof BaseViewHolder) {
            bindItemViewHolder((BaseViewHolder) holder, postion);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_SLIDER:
                holder = new BannerViewHolder(this, LayoutInflater
                        .from(parent.getContext()).inflate(
                                R.layout.simple_slider, parent, false));
                break;
            case TYPE_AD:
                holder = new ContainerViewHolder(LayoutInflater.from(
                        parent.getContext()).inflate(
                        R.layout.item_gdtcontroller_container, parent, false));
                break;
            case TYPE_DATA:
                holder = new BaseViewHolder(LayoutInflater.from(
                        parent.getContext()).inflate(R.layout.tab_item, parent,
                        false));
                break;
            // An unknown type is only logged, and the method returns null.
            default:
                Log.d("error", "viewholder is null");
                break;
        }

        return holder;
    }
}
