/*
 * Supplies banner pages for a KwAutoScrollViewPager from a list of FocusImgBean items. When
 * looping is on, the reported count is 500 times the real count and every position is folded back
 * with modulo, so the pager can be swiped far in either direction. Pages are FrameLayouts:
 * destroyed pages go into a recycle list, and instantiateItem reuses them before creating new
 * ones. Each page is then filled with either an ad picture or an image loaded from the bean's link
 * that carries a click listener.
 */
package cn.lordevia.ui.tool;

import android.support.annotation.NonNull;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.ads.gdt.AdManager;
import app.adconfig.ImageLoader;
import cn.lordevia.offprint.entity.FocusImgBean;

import java.util.ArrayList;
import java.util.List;
import cn.kuwo.tingshuxq.R;

public class FocusPagerAdapter extends PagerAdapter {
    OnFocusItemListener itemClickListener;
    final KwAutoScrollViewPager pager;

    /**
     * Package-visible so FocusItemClickListener can read items by folded index.
     */
    List<FocusImgBean> items = new ArrayList();

    private boolean loopEnabled;

    private List<ViewGroup> recycledViews;
    private Context context;

    public FocusPagerAdapter(KwAutoScrollViewPager pager, Context context) {
        this.loopEnabled = true;
        this.pager = pager;
        this.context = context;
        this.recycledViews = new ArrayList();
    }

    @NonNull
    private ImageView createImageView() {
        ImageView imageView = new ImageView(this.context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(params);
        imageView.setImageResource(R.drawable.banner_default);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ViewGroup page = (ViewGroup) object;
        container.removeView(page);
        // Kept for reuse by instantiateItem; the list grows with each destroyed page that is not
        // yet reused.
        this.recycledViews.add(page);
    }

    @Override
    public int getCount() {
        // For example, 4 items loop to 2000 positions, and 0 items give 0 either way.
        return this.loopEnabled ? this.getRealCount() * 500 : this.getRealCount();
    }

    public int getRealCount() {
        // A null list from setItems counts as empty here.
        return this.items != null ? this.items.size() : 0;
    }

    public boolean isLoopEnabled() {
        return this.loopEnabled;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With an empty list this modulo would divide by zero, so it relies on getCount returning
        // 0 in that case.
        int index = position % this.items.size();
        FocusImgBean bean = this.items.get(index);

        ViewGroup page;
        if (this.recycledViews.isEmpty()) {
            page = new FrameLayout(this.context);
        } else {
            // Takes the oldest recycled page first.
            page = this.recycledViews.remove(0);
        }

        if (page == null) {
            return this.createImageView();
        } else {
            if (page.getChildCount() > 0) {
                // Reused pages still hold the previous item's views.
                page.removeAllViews();
            }

            if ("gdt".equals(bean.title)) {
                // Ad pages get their content from the ad delegate, keyed by the real index, and
                // receive no click listener here.
                AdManager.getDefault().getDelegate().showPicture(page, index);
            } else {
                ImageView imageView = this.createImageView();
                ImageLoader.displayImage(bean.link, imageView, this.pager.displayOptions, R.drawable.banner_default);
                // The listener keeps the raw pager position and folds it itself at click time.
                imageView.setOnClickListener(new FocusItemClickListener(this, position));
                page.addView(imageView);
            }

            try {
                // Any exception from adding the page is caught and ignored, and the page is still
                // returned.
                container.addView(page);
            } catch (Exception e) {
            }

            return page;
        }
    }

    public void setItems(List<FocusImgBean> items) {
        this.items = items;
        // Notifying makes the pager query getCount again and rebuild its pages.
        this.notifyDataSetChanged();
    }

    public void setLoopEnabled(boolean loopEnabled) {
        this.loopEnabled = loopEnabled;
        this.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnFocusItemListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
