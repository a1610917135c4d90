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
	private void sendInnerEvent(MotionEvent paramMotionEvent, int paramInt) {
		MotionEvent localMotionEvent = MotionEvent.obtain(paramMotionEvent.getDownTime(), paramMotionEvent.getEventTime(), paramInt, paramMotionEvent.getX(),
				paramMotionEvent.getY(), 0);
		try {
			this.innerScroll.onTouchEvent(localMotionEvent);
			localMotionEvent.recycle();
			return;
		} catch (Exception e) {
			AppLog.error(TAG, e);
		}
	}

	/**
	 * Replays a copy of the event through the scroll view's own dispatch with the given action
	 * code, so its gesture state can be cancelled or restarted.
	 */
	private void dispatchSuperEvent(MotionEvent paramMotionEvent, int paramInt) {
		MotionEvent localMotionEvent = MotionEvent.obtain(paramMotionEvent.getDownTime(), paramMotionEvent.getEventTime(), paramInt, paramMotionEvent.getX(),
				paramMotionEvent.getY(), 0);
		try {
			super.dispatchTouchEvent(localMotionEvent);
			localMotionEvent.recycle();
			return;
		} catch (Exception e) {
			AppLog.error(TAG, e);
		}
	}

	/**
	 * Handoff order matters: cancel (3) the scroll view's own gesture first, then start the inner
	 * target with a down (0), so each side sees a well-formed gesture.
	 */
	private void beginIntercept(MotionEvent paramMotionEvent) {
		if (intercepting)
			return;

		intercepting = true;
		dispatchSuperEvent(paramMotionEvent, 3);
		sendInnerEvent(paramMotionEvent, 0);
	}

	/**
	 * Closes the inner gesture with a cancel (3). The flag guard keeps the inner target from
	 * getting a cancel without a matching down.
	 */
	private void endIntercept(MotionEvent paramMotionEvent) {
		if (!intercepting)
			return;

		intercepting = false;
		sendInnerEvent(paramMotionEvent, 3);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent paramMotionEvent) {
		boolean bool;

		// A downward move that the inner target refuses (onBackPressed false) gives the drag back
		// to this view. A new down always starts out not intercepting.
		if (((paramMotionEvent.getRawY() - lastRawY) > 0) && (paramMotionEvent.getAction() == MotionEvent.ACTION_MOVE)) {
			//滑动处理
			if (!this.innerScroll.onBackPressed())
				endIntercept(paramMotionEvent);

		} else if (paramMotionEvent.getAction() == MotionEvent.ACTION_DOWN) {
			intercepting = false;
		}
		bool = super.dispatchTouchEvent(paramMotionEvent);

		// The last raw position is stored after dispatch, so the intercept and touch handlers see
		// the previous event's position during this dispatch.
		lastRawX = paramMotionEvent.getRawX();
		lastRawY = paramMotionEvent.getRawY();
		return bool;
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
	public boolean onInterceptTouchEvent(MotionEvent paramMotionEvent) {
		if (paramMotionEvent.getAction() == MotionEvent.ACTION_MOVE) {
			float f1 = paramMotionEvent.getRawX();
			float f2 = paramMotionEvent.getRawY();
			if ((Math.abs(f1 - this.lastRawX) > Math.abs(f2 - this.lastRawY)) || (Math.abs(f2 - this.lastRawY) < this.touchSlop))
				return false;
		} else {
			return super.onInterceptTouchEvent(paramMotionEvent);
		}
		super.onInterceptTouchEvent(paramMotionEvent);
		return true;
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouchEvent(MotionEvent paramMotionEvent) {
		//可滚动
		if ((paramMotionEvent.getAction() == MotionEvent.ACTION_MOVE)) {
			// Upward drags go inside once scrollY reaches scrHeaderHeight. Downward drags go
			// inside while onBackPressed is true. Otherwise the view scrolls itself by the raw y
			// change.
			int y = (int) paramMotionEvent.getRawY();
			//从上往下滑动
			if ((y > lastRawY && this.innerScroll.onBackPressed()) ||
					((y < this.lastRawY) && (getScrollY() >= scrHeaderHeight))) {
				beginIntercept(paramMotionEvent);
				try {
					return this.innerScroll.onTouchEvent(paramMotionEvent);
				} catch (Exception e) {
					return false;
				}
			} else {
				endIntercept(paramMotionEvent);
				// Finger moving up 10px (lastRawY - y = 10) scrolls the content up by 10.
				scrollTo(getScrollX(), (int) (lastRawY - y) + getScrollY());
				return true;
			}

		} else if ((paramMotionEvent.getAction() == MotionEvent.ACTION_UP) && (intercepting)) {
			// On release, onMenuPressed decides whether the inner gesture ends as an up (1) or a
			// cancel (3).
			if (innerScroll.onMenuPressed())
				sendInnerEvent(paramMotionEvent, 1);
			else
				sendInnerEvent(paramMotionEvent, 3);
			return true;
		}
		try {
			return super.onTouchEvent(paramMotionEvent);
		} catch (Exception e) {
			AppLog.error(TAG, e);
			return false;
		}
	}

	public void setInnerScroll(PopupTouchCallback paramPopupWindow) {
		this.innerScroll = paramPopupWindow;
	}

	/**
	 * Sets how far the view must scroll before upward drags pass to the inner target.
	 */
	public void setScrHeaderHegiht(int height) {
		this.scrHeaderHeight = height;

	}

	public KwScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


}
