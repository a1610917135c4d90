/*
 * Button handler for declining an upgrade. It dismisses the dialog passed in if that dialog is
 * non-null and still showing, and does nothing else.
 */
package app.adconfig;

import android.app.Dialog;

import cn.lordevia.offprint.util.DialogButtonListener;

/** 暂不升级回调 */
class DismissDialogCallback implements DialogButtonListener {
	// 持有回调来源对象的引用
	final UpdateCheckListener dialog;

	DismissDialogCallback(UpdateCheckListener _dialog) {
		dialog = _dialog;
	}

	@Override
	public void onClick(Dialog w) {
		if (w != null && w.isShowing())
			w.dismiss();
	}
}
