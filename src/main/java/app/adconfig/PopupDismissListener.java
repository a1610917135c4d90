/*
 * Forwards the window's dismiss event to the popup's onDismissed hook, so subclasses react without
 * installing a listener of their own.
 */
package app.adconfig;

import android.widget.PopupWindow;

/** 对话框消失事件的监听器 */
class PopupDismissListener implements PopupWindow.OnDismissListener {
	final BasePopup popup;

	PopupDismissListener(BasePopup _popup) {
		popup = _popup;
	}

	@Override
	public void onDismiss() {
		popup.onDismissed();
	}
}
