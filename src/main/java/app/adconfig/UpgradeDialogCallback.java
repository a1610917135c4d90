/*
 * Confirm-button handler for the upgrade dialog. It closes the dialog if it is still showing,
 * shows a wait toast, then starts the package download through UpdateManager.
 */
package app.adconfig;

import android.app.Dialog;

import cn.lordevia.offprint.util.DateUtils;
import cn.lordevia.offprint.util.DialogButtonListener;
import cn.lordevia.offprint.util.UpdateManager;

/** 立即升级回调 */
class UpgradeDialogCallback implements DialogButtonListener {
	// 持有回调来源对象的引用
	final UpdateCheckListener dialog;
	
	UpgradeDialogCallback(UpdateCheckListener _dialog) {
		dialog = _dialog;
	}
	
	@Override
	public void onClick(Dialog w) {
		if (w != null && w.isShowing())
			w.dismiss();

		DateUtils.showToast("请稍等...");
		
		UpdateManager.getInstance().downloadApk(false);
	}
}
