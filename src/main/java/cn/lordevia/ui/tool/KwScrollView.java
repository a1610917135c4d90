package cn.lordevia.ui.tool;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import app.adconfig.PopupTouchCallback;
import cn.lordevia.offprint.util.AppLog;

/**
 * Scroll view that hands vertical drags to an inner touch target once its header is scrolled away,
 * and takes them back when the inner target reports it cannot scroll further.
 */
public class KwScrollView extends ScrollView {

	private boolean intercepting;
	private float lastRawX;
	private float lastRawY;
	private int touchSlop = 3;
	private int scrHeaderHeight = 0;

	private static final String TAG = "KwScrollView";

	public KwScrollView(Context context) {
		super(context);
	}

	private PopupTouchCallback innerScroll;


	/**
	 * Sends a copy of the event to the inner target with the given action code. The copy is
	 * recycled only when the call returns normally.
	 */
	private void sendInnerEvent(MotionEvent event, int action) {
		MotionEvent copy = MotionEvent.obtain(event.getDownTime(), event.getEventTime(), action, event.getX(),
				event.getY(), 0);
		try {
			this.innerScroll.onTouchEvent(copy);
			copy.recycle();
			return;
		} catch (Exception e) {
			AppLog.error(TAG, e);
		}
	}

	/**
	 * Replays a copy of the event through the scroll view's own dispatch with the given action
	 * code, so its gesture state can be cancelled or restarted.
	 */
	private void dispatchSuperEvent(MotionEvent event, int action) {
		MotionEvent copy = MotionEvent.obtain(event.getDownTime(), event.getEventTime(), action, event.getX(),
				event.getY(), 0);
		try {
			super.dispatchTouchEvent(copy);
			copy.recycle();
			return;
		} catch (Exception e) {
			AppLog.error(TAG, e);
		}
	}

	/**
	 * Handoff order matters: cancel the scroll view's own gesture first, then start the inner
	 * target with a down, so each side sees a well-formed gesture.
	 */
	private void beginIntercept(MotionEvent event) {
		if (intercepting)
			return;

		intercepting = true;
		dispatchSuperEvent(event, MotionEvent.ACTION_CANCEL);
		sendInnerEvent(event, MotionEvent.ACTION_DOWN);
	}

	/**
	 * Closes the inner gesture with a cancel. The flag guard keeps the inner target from
	 * getting a cancel without a matching down.
	 */
	private void endIntercept(MotionEvent event) {
		if (!intercepting)
			return;

		intercepting = false;
		sendInnerEvent(event, MotionEvent.ACTION_CANCEL);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean handled;

		// A downward move that the inner target refuses (canScrollUp false) gives the drag back
		// to this view. A new down always starts out not intercepting.
		if (((event.getRawY() - lastRawY) > 0) && (event.getAction() == MotionEvent.ACTION_MOVE)) {
			//滑动处理
			if (!this.innerScroll.canScrollUp())
				endIntercept(event);

		} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
			intercepting = false;
		}
		handled = super.dispatchTouchEvent(event);

		// The last raw position is stored after dispatch, so the intercept and touch handlers see
		// the previous event's position during this dispatch.
		lastRawX = event.getRawX();
		lastRawY = event.getRawY();
		return handled;
	}

	/**
	 * @return the scrHeaderHeight
	 */
	public int getScrHeaderHeight() {
		return scrHeaderHeight;
	}

	/**
	 * Takes a move only when it is mostly vertical and at least touchSlop pixels tall. For
	 * example, dx 2 and dy 5 is intercepted, while dx 6 and dy 5 is not.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			float rawX = event.getRawX();
			float rawY = event.getRawY();
			if ((Math.abs(rawX - this.lastRawX) > Math.abs(rawY - this.lastRawY)) || (Math.abs(rawY - this.lastRawY) < this.touchSlop))
				return false;
		} else {
			return super.onInterceptTouchEvent(event);
		}
		super.onInterceptTouchEvent(event);
		return true;
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouchEvent(MotionEvent event) {
		//可滚动
		if ((event.getAction() == MotionEvent.ACTION_MOVE)) {
			// Upward drags go inside once scrollY reaches scrHeaderHeight. Downward drags go
			// inside while canScrollUp is true. Otherwise the view scrolls itself by the raw y
			// change.
			int y = (int) event.getRawY();
			//从上往下滑动
			if ((y > lastRawY && this.innerScroll.canScrollUp()) ||
					((y < this.lastRawY) && (getScrollY() >= scrHeaderHeight))) {
				beginIntercept(event);
				try {
					return this.innerScroll.onTouchEvent(event);
				} catch (Exception e) {
					return false;
				}
			} else {
				endIntercept(event);
				// Finger moving up 10px (lastRawY - y = 10) scrolls the content up by 10.
				scrollTo(getScrollX(), (int) (lastRawY - y) + getScrollY());
				return true;
			}

		} else if ((event.getAction() == MotionEvent.ACTION_UP) && (intercepting)) {
			// On release, isScrolledDown decides whether the inner gesture ends as an up or a
			// cancel.
			if (innerScroll.isScrolledDown())
				sendInnerEvent(event, MotionEvent.ACTION_UP);
			else
				sendInnerEvent(event, MotionEvent.ACTION_CANCEL);
			return true;
		}
		try {
			return super.onTouchEvent(event);
		} catch (Exception e) {
			AppLog.error(TAG, e);
			return false;
		}
	}

	public void setInnerScroll(PopupTouchCallback innerScroll) {
		this.innerScroll = innerScroll;
	}

	/**
	 * Sets how far the view must scroll before upward drags pass to the inner target.
	 */
	public void setScrHeaderHeight(int height) {
		this.scrHeaderHeight = height;

	}

	public KwScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


}
