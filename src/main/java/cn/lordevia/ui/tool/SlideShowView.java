/*
 * Banner view that pages through images loaded from a list of URLs, with one dot per image below.
 * The URLs must be set before initViews runs, since that method builds one page and one dot per
 * URL and attaches the pager, its adapter and a page change listener. The package-level fields are
 * shared with the handler, adapter, auto-play task and page change listener. start schedules a
 * step every four seconds, and stop shuts the scheduler down and detaches drawable callbacks.
 */
package cn.lordevia.ui.tool;

import cn.kuwo.tingshuxq.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.adconfig.ArrayUtils;

/**
 * 图片轮播
 */
public class SlideShowView extends FrameLayout {
	private static final int DEFAULT_DURATION = 5;
	private static final boolean ENABLE_AUTO_PLAY = false;

	/**
	 * imageViews and indicatorViews stay parallel: index i in each belongs to imageUrls[i].
	 */
	List<ImageView> imageViews;
	List<View> indicatorViews;
	String[] imageUrls;
	Context context;
	private View.OnClickListener onGoClickListener;
	Handler handler = new SlideShowHandler(this);
	/**
	 * The index of the page to show next, advanced by SlideAutoPlayTask and read by the handler.
	 */
	int currentIndex = 0;
	ViewPager viewPager;

	private ScheduledExecutorService scheduler;
	DisplayImageOptions displayOptions;

	public SlideShowView(Context context) {
		this(context, null);
	}

	public SlideShowView(Context context,
			AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlideShowView(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// RGB_565 decoding and in-sample scaling keep bitmaps small. The loading drawable also
		// stands in for empty and failed URLs.
		this.displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_slide_loading).showImageForEmptyUri(R.drawable.ic_slide_loading)
				.showImageOnFail(R.drawable.ic_slide_loading).bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.cacheInMemory(true).cacheOnDisk(true).build();

		// In a layout editor only the options are built, so no lists exist and no loading is
		// started.
		if (isInEditMode()) {
			return;
		}
		this.context = context;
		initLists();
		// The lists must exist before this task starts, since initViews appends to them.
		new SlideShowLoadTask(this)
				.execute(new String[] { "" });
	}

	/**
	 * Drops each drawable's callback so the drawables no longer refer back to their views after
	 * stop.
	 */
	private void clearDrawableCallbacks() {
		for (int i = 0; i < imageViews.size(); i++) {
			Drawable drawable = imageViews.get(i).getDrawable();
			if (drawable != null) {
				drawable.setCallback(null);
			}
		}
	}

	private void initLists() {
		this.imageViews = new ArrayList<ImageView>();
		this.indicatorViews = new ArrayList<View>();
	}

	final void initViews(Context context) {
		// With no URLs nothing is inflated, and viewPager stays null.
		if ((this.imageUrls != null) && (this.imageUrls.length != 0)) {
			LayoutInflater.from(context).inflate(
					R.layout.common_slide_show, this, true);
			LinearLayout dots = (LinearLayout) findViewById(R.id.layoutDots);
			dots.removeAllViews();
			for (int i = 0; i < this.imageUrls.length; i++) {
				// 图片容器，设置了FrameLayout.LayoutParams.FILL_PARENT参数
				ImageView page = new ImageView(context);
				// The tag carries the URL that the pager adapter loads when the page is created.
				page.setTag(this.imageUrls[i]);
				page.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				this.imageViews.add(page);
				ImageView dot = new ImageView(context);
				LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				dotParams.leftMargin = 8;
				dotParams.rightMargin = 8;
				dots.addView(dot, dotParams);
				this.indicatorViews.add(dot);
			}
			// Only the first dot starts selected, matching the pager's starting page.
			for (int i = 0; i < this.indicatorViews.size(); i++) {
				if (i == 0) {
					indicatorViews.get(0)
							.setBackgroundResource(R.drawable.ic_dot_selected);
				} else {
					indicatorViews.get(i)
							.setBackgroundResource(R.drawable.ic_dot_normal);
				}
			}
			
			// The go listener is attached only to the last page, and only if it was set before
			// this call.
			if ((this.imageViews.size() > 0)&&(this.onGoClickListener != null)) {
				imageViews.get(this.imageViews.size() - 1)
						.setOnClickListener(this.onGoClickListener);
			}
			this.viewPager = ((ViewPager) findViewById(R.id.viewPager));
			this.viewPager.setFocusable(true);
			this.viewPager.setAdapter(new SlideShowPagerAdapter(this));
			this.viewPager
					.setOnPageChangeListener(new LoopPageChangeListener(this));
		}
	}

	private void stopScheduler() {
		// Does nothing if start was never called. After shutdown the field is cleared, so a later
		// start creates a new scheduler.
		if (this.scheduler != null) {
			this.scheduler.shutdown();
			this.scheduler = null;
		}
	}

	public void stop() {
		stopScheduler();
		clearDrawableCallbacks();
	}

	public void start() {
		if (this.scheduler == null) {
			this.scheduler = Executors
					.newSingleThreadScheduledExecutor();
			// Waits 4 seconds, then steps every 4 seconds on one background thread. A second call
			// while a scheduler exists does nothing.
			this.scheduler.scheduleAtFixedRate(new SlideAutoPlayTask(this),
					4L, 4L, TimeUnit.SECONDS);
		}

	}

	/**
	 * Resource ids become decimal strings, e.g. {12, 34} gives {"12", "34"}. Empty input leaves
	 * imageUrls unchanged.
	 */
	public void setImageSrcs(int[] ids) {
		if (ArrayUtils.isEmpty(ids)) {
			return;
		}
		this.imageUrls = new String[ids.length];
		for (int i = 0; i < ids.length; i++)
			this.imageUrls[i] = (ids[i] + "");
	}

	public void setImageUrls(String[] urls) {
		this.imageUrls = urls;
	}

	public void setOnGolistener(View.OnClickListener listener) {
		this.onGoClickListener = listener;
	}

}
