package app.adconfig;

import android.view.MotionEvent;

/**
 * An inner scroll target: it takes forwarded touches and reports how far its content is scrolled.
 */
public interface PopupTouchCallback {
	public boolean onTouchEvent(MotionEvent event);

	public boolean canScrollUp();

	boolean isScrolledDown();


}
