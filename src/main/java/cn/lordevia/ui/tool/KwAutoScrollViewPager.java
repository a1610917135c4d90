/*
 * Shows a horizontally paged banner with a row of dot indicators and advances pages on a timer.
 * init inflates the layout, plugs in a FocusPagerAdapter, a PageChangeListener and an
 * AutoScrollHandler, and swaps in a ScrollerWithDuration. setDataList then fills the adapter,
 * rebuilds the dots and positions the pager through startScroll. Timing runs through the handler's
 * MSG_WHAT message: the resume methods post it through scheduleDelayed and pauseAutoScroll removes
 * it. The scrolling and pausedByTouch flags are shared by those methods and by dispatchTouchEvent,
 * which also applies the slide border mode at the first and last page.
 */
package cn.lordevia.ui.tool;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import cn.kuwo.tingshuxq.R;
import cn.lordevia.offprint.entity.FocusImgBean;
import app.adconfig.DensityUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 自动滚动ViewPager
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class KwAutoScrollViewPager extends LinearLayout {

    private static final String TAG = "KwAutoScrollViewPager";

    /**
     * Delay in milliseconds handed to sendEmptyMessageDelayed, so 6000 is six seconds between
     * advances.
     */
    private static final int DEFAULT_INTERVAL = 6000;

    /**
     * After DensityUtils.dip2px, the same value is used as each dot's width, height and left
     * margin.
     */
    private static final int DEFAULT_MARGIN_DP = 6;

    private Context context;
    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    private FocusPagerAdapter adapter;

    private Handler handler;
    public static final int MSG_WHAT = 0;

    public static final int LEFT = 0;
    public static final int RIGHT = 1;

    public long interval = DEFAULT_INTERVAL;
    private int direction = RIGHT;
    private boolean infinite = true;
    private boolean stopScrollWhenTouch = true;
    public static final int SLIDE_BORDER_MODE_NONE = 0;
    public static final int SLIDE_BORDER_MODE_CYCLE = 1;
    public static final int SLIDE_BORDER_MODE_TO_PARENT = 2;
    private int slideBorderMode = SLIDE_BORDER_MODE_NONE;
    /**
     * Set while an advance is scheduled; resumeAutoScroll does nothing while it is true, and a
     * touch pauses only when it is true.
     */
    private boolean scrolling = false;
    private boolean pausedByTouch = false;

    private float lastTouchX = 0;
    private float downTouchX = 0;

    List<View> indicatorViews = new ArrayList<View>();
    private ScrollerWithDuration scroller = null;

    com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().showImageOnLoading(R.drawable.banner_default)
    .showImageForEmptyUri(R.drawable.banner_default).showImageOnFail(R.drawable.banner_default)
    .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT)
    .cacheInMemory(true).cacheOnDisk(true).build();

    public KwAutoScrollViewPager(Context context) {
        super(context);
        init(context);
    }

    public KwAutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public KwAutoScrollViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

	/**
	 * getRealCount, not getCount, sets the number of dots, so each dot stands for one data item.
	 * The row is cleared first, and with no adapter or a real count of 0 or 1 it stays empty,
	 * which leaves selectIndicator nothing to update.
	 */
	private void updateIndicators() {
        int margin = DensityUtils.dip2px(context, DEFAULT_MARGIN_DP);
        indicatorLayout.removeAllViews();
        indicatorViews.clear();
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int realCount = ((FocusPagerAdapter)viewPager.getAdapter()).getRealCount();
        if (realCount <= 1) {
            return;
        }
        for (int i = 0; i < realCount; i++){
            View view = new View(getContext());
            LinearLayout.LayoutParams params = new LayoutParams(margin,margin);
            params.leftMargin = margin;
            view.setLayoutParams(params);
            // first indicator starts out selected
            if (i == 0){
                view.setBackgroundResource(R.drawable.banner_dot_selected);
            } else {
                view.setBackgroundResource(R.drawable.banner_dot_normal);
            }
            indicatorViews.add(view);
            indicatorLayout.addView(view);
        }
    }

    private void init(Context context) {
        this.context=context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is true, so the layout's views become children of this LinearLayout and the
        // findViewById calls below can reach them.
        inflater.inflate(R.layout.auto_scroll_pager, this, true);

        viewPager = (ViewPager)findViewById(R.id.view_pager);
        indicatorLayout = (LinearLayout)findViewById(R.id.indicatorLayout);
        adapter = new FocusPagerAdapter(this, this.context);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new PageChangeListener(this));
        handler = new AutoScrollHandler(this);
        replaceScroller();
    }

    /**
     * Cancels any pending MSG_WHAT before posting, so repeated calls restart the countdown instead
     * of stacking advances.
     */
    final void scheduleDelayed(long delay) {
        handler.removeMessages(MSG_WHAT);
        handler.sendEmptyMessageDelayed(MSG_WHAT, delay);
    }

    // swaps ViewPager's private scroller for one with its own scroll duration
    private void replaceScroller() {
        // Both fields are private to ViewPager and read by reflection; sInterpolator is static,
        // hence get(null). If a lookup fails, the exception is printed, scroller stays null and
        // the pager keeps its own scroller.
        try {
            Field viewPagerMScroller = ViewPager.class.getDeclaredField("mScroller");
            viewPagerMScroller.setAccessible(true);
            Field fieldSInterpolator = ViewPager.class.getDeclaredField("sInterpolator");
            fieldSInterpolator.setAccessible(true);
            Interpolator sInterpolator = (Interpolator) fieldSInterpolator.get(null);
            scroller = new ScrollerWithDuration(this, getContext(), sInterpolator);
            viewPagerMScroller.set(viewPager, scroller);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * A modulo maps a pager position onto a dot, so position 100 with 3 dots selects dot 100 % 3 =
     * 1.
     */
    final void selectIndicator(int currentTab){
        if (indicatorViews != null && indicatorViews.size() > 0) {
	            currentTab %= indicatorViews.size();
	            indicatorViews.get(currentTab).setBackgroundResource(R.drawable.banner_dot_selected);
	            for (int i = 0; i < indicatorViews.size(); i ++){
	                if (currentTab != i){
	                    indicatorViews.get(i).setBackgroundResource(
	                            R.drawable.banner_dot_normal);
	                }
	            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = MotionEventCompat.getActionMasked(event);
        // A touch pauses scrolling only if it was running, and pausedByTouch makes the matching
        // ACTION_UP, and only that one, resume it.
        if (stopScrollWhenTouch) {
            if ((action == MotionEvent.ACTION_DOWN) && scrolling) {
                pausedByTouch = true;
                pauseAutoScroll();
            } else if (event.getAction() == MotionEvent.ACTION_UP && pausedByTouch) {
                pausedByTouch = false;
                resumeAutoScroll();
            }
        }

        // The edge test matches on the last page when the finger has moved left or stayed put, and
        // on page 0 when it has moved right or stayed put.
        if ((slideBorderMode == SLIDE_BORDER_MODE_TO_PARENT || slideBorderMode == SLIDE_BORDER_MODE_CYCLE)) {
            lastTouchX = event.getX();
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                downTouchX = lastTouchX;
            }

            int currentItem = viewPager.getCurrentItem();
            PagerAdapter adapter = viewPager.getAdapter();
            int pageCount = (adapter == null) ? 0 : adapter.getCount();
            if (((currentItem == (pageCount - 1) && downTouchX >= lastTouchX)
                    || (currentItem == 0 && downTouchX <= lastTouchX))) {
                if (slideBorderMode == SLIDE_BORDER_MODE_TO_PARENT) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    // SLIDE_BORDER_MODE_CYCLE
                    if (pageCount > 1) {
                        // Jumps to the mirrored page: with 5 pages, page 4 goes to 5 - 4 - 1 = 0
                        // and page 0 goes to 4.
                        viewPager.setCurrentItem(pageCount - currentItem - 1);
                    }
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return super.dispatchTouchEvent(event);
            }
        }
        // Away from the borders the parent is asked not to intercept, so horizontal drags stay
        // with the pager.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(event);
    }

    /**
     * Only positions the pager and posts no message. With looping on and more than one real item
     * it jumps to page 100; otherwise it turns looping off here and in the adapter and shows page
     * 0.
     */
    public void startScroll() {
        if (infinite && adapter.getRealCount() > 1) {
            viewPager.setCurrentItem(100);
        } else {
        	setInfinite(false);
            viewPager.setCurrentItem(0);
        }
    }

    public boolean isInfinite() {
		return infinite;
	}

	public boolean isStopScrollWhenTouch() {
		return stopScrollWhenTouch;
	}

	public int getDirection() {
        // Any stored value other than LEFT reads back as RIGHT, as scrollToNext also moves right
        // for anything but LEFT.
        return (direction == LEFT ? LEFT : RIGHT);
    }

    public long getInterval() {
        return interval;
    }

    public int getSlideBorderMode() {
        return slideBorderMode;
    }

    /**
     * Needs at least two pages. Stepping past either end wraps only when infinite is set: with 5
     * pages, moving right from 4 gives 5, which becomes 0. In-range moves pass smoothScroll true,
     * while wraps use the one-argument setCurrentItem.
     */
    public void scrollToNext() {
    	PagerAdapter pagerAdapter = viewPager.getAdapter();
    	int currentTab = viewPager.getCurrentItem();
    	if (pagerAdapter != null) {
    		int totalCnt = pagerAdapter.getCount();
    		if (totalCnt > 1) {
    			if (direction == LEFT) {
    				currentTab --;
    			} else {
    				currentTab ++;
    			}
    			if (currentTab < 0) {
    				if (infinite) {
    					currentTab =totalCnt-1;
    					viewPager.setCurrentItem(currentTab);
    				}
    			} else if (currentTab == totalCnt) {
    				if (infinite) {
    					currentTab = 0;
    					viewPager.setCurrentItem(currentTab);
    				}
    			} else {
    				viewPager.setCurrentItem(currentTab, true);
    			}
    			// if not infinite, do nothing
    		}
    	}
    }

    /**
     * A repeat call while already scrolling keeps the running countdown.
     */
    public void resumeAutoScroll() {
    	if (adapter.getRealCount() > 1 && !scrolling) {
	        scrolling = true;
	        scheduleDelayed(interval);
    	}
    }

    /**
     * Unlike resumeAutoScroll, this reschedules even when already scrolling, restarting the
     * countdown with the given delay.
     */
    public void resumeAutoScrollDelayed(int delayMills) {
    	if (adapter.getRealCount() > 1) {
	        scrolling = true;
	        scheduleDelayed(delayMills);
    	}
    }

    public void pauseAutoScroll() {
        scrolling = false;
        handler.removeMessages(MSG_WHAT);
    }

    /**
     * Items go in first because updateIndicators and startScroll both read the adapter's real
     * count; nothing here posts a message, so a resume call starts the timer.
     */
    public void setDataList(List<FocusImgBean> dataList,OnFocusItemListener listener) {
        this.adapter.setItems(dataList);
        this.adapter.setOnItemClickListener(listener);
        updateIndicators();
        startScroll();
    }
    
    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setInfinite(boolean infinite) {
        this.infinite = infinite;
        adapter.setLoopEnabled(infinite);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setStopScrollWhenTouch(boolean paused) {
        this.stopScrollWhenTouch = paused;
    }

}
