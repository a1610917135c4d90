package app.adconfig;

import android.view.MotionEvent;

/**
 * Touch, back-key and menu-key hooks. The boolean results report whether the event was consumed.
 */
public interface PopupTouchCallback {
	public boolean onTouchEvent(MotionEvent event);

	public boolean onBackPressed();

	boolean onMenuPressed();


}
