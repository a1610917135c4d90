/*
 * Installed by setupPopup. onTouch returns false for every event, so each touch goes on to the
 * popup window's own handling.
 */
package app.adconfig;

import android.view.MotionEvent;
import android.view.View;

/** popup的触摸事件拦截器，不拦截任何事件 */
class PopupTouchListener implements View.OnTouchListener {
	final BasePopup popup;

	PopupTouchListener(BasePopup _popup) {
		popup = _popup;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		return false;
	}
}
