/*
 * Handles the result of a version check started from the menu. When an update is available and the
 * package is already downloaded, it installs it directly; otherwise it asks through a confirm
 * dialog whose buttons are a DismissDialogCallback and an UpgradeDialogCallback. With no update,
 * it shows a toast.
 */
package app.adconfig;

import cn.lordevia.offprint.util.AlertDialogHelper;
import cn.lordevia.offprint.util.DateUtils;
import cn.lordevia.offprint.util.UpdateCheckCallback;
import cn.lordevia.offprint.util.UpdateManager;

/** 检查新版本回调 */
class UpdateCheckListener implements UpdateCheckCallback {
	// 持有菜单对象的引用
	final MenuPopup menu;
	
	UpdateCheckListener(MenuPopup _menu) {
		menu = _menu;
	}

	@Override
	public void onUpdateChecked(boolean needUpdate) {
		if (needUpdate) {
			if (UpdateManager.getInstance().isApkDownloaded()) {
				UpdateManager.getInstance().installApk(false);
			} else {
				DismissDialogCallback cancel = new DismissDialogCallback(this);
				UpgradeDialogCallback commit = new UpgradeDialogCallback(this);
				
				String title = "发现新版本 V" + UpdateManager.getInstance()
						.getLatestVersionName();
				String msg = "是否立即升级？";
				
				AlertDialogHelper.showConfirmDialog(
						title,
						msg, "暂不升级",  "立即升级", cancel, commit, true, false);
			}
		} else {
			DateUtils.showToast("当前已经是最新版本啦");
		}
	}
}
