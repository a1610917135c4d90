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

/**
 * One page per image view. Pages are reused from SlideShowView rather than created anew.
 */
class SlideShowPagerAdapter extends PagerAdapter {
	final SlideShowView slideShow;

	SlideShowPagerAdapter(SlideShowView paramslideShow) {
		this.slideShow = paramslideShow;
	}

	/**
	 * Removes the view at the same index, because each position always maps to the same ImageView.
	 */
	@Override
	public void destroyItem(View paramView, int paramInt, Object paramObject) {
		((ViewPager) paramView)
				.removeView((View) this.slideShow.imageViews.get(paramInt));
	}

	@Override
	public void finishUpdate(View paramView) {
	}

	@Override
	public int getCount() {
		return this.slideShow.imageViews.size();
	}

	@Override
	public Object instantiateItem(ViewGroup paramViewGroup, int paramInt) {
		ImageView localImageView = (ImageView) this.slideShow.imageViews
				.get(paramInt);
		// Loads from the URL tag set in initViews. A gray background shows until the image is
		// ready.
		if (!ArrayUtils.isEmpty(this.slideShow.imageUrls)) {
			ImageLoader.displayImage(localImageView.getTag().toString(), localImageView, this.slideShow.displayOptions, R.drawable.ic_slide_loading);
		}
		localImageView.setBackgroundResource(R.color.gray_light);
		paramViewGroup.addView(localImageView);
		return localImageView;
	}

	@Override
	public boolean isViewFromObject(View paramView, Object paramObject) {
		return paramView == paramObject;
	}

	@Override
	public void restoreState(Parcelable paramParcelable, ClassLoader paramClassLoader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View paramView) {
	}
}
