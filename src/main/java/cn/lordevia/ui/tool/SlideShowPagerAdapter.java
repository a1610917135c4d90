/*
 * Pager adapter whose pages are the ImageViews the slide show already built, one per image URL.
 * Creating a page adds that view to the container and, when URLs exist, starts loading the image
 * named by the view's tag. Destroying it removes the view again. Nothing is saved or restored
 * across state changes.
 */
package cn.lordevia.ui.tool;

import cn.kuwo.tingshuxq.R;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.adconfig.ArrayUtils;
import app.adconfig.ImageLoader;

class SlideShowPagerAdapter extends PagerAdapter {
	final SlideShowView slideShow;

	SlideShowPagerAdapter(SlideShowView slideShow) {
		this.slideShow = slideShow;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container)
				.removeView(this.slideShow.imageViews.get(position));
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public int getCount() {
		return this.slideShow.imageViews.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView page = this.slideShow.imageViews
				.get(position);
		if (!ArrayUtils.isEmpty(this.slideShow.imageUrls)) {
			// The URL comes from the view's tag, which initViews sets from imageUrls at the same
			// index.
			ImageLoader.displayImage(page.getTag().toString(), page, this.slideShow.displayOptions, R.drawable.ic_slide_loading);
		}
		page.setBackgroundResource(R.color.gray_light);
		container.addView(page);
		return page;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page object returned by instantiateItem is the view itself, so identity is enough.
		return view == object;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}
}
