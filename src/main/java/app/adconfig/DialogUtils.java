package app.adconfig;

import cn.lordevia.offprint.App;
import cn.lordevia.offprint.R;
import cn.lordevia.offprint.util.AppLog;
import cn.lordevia.offprint.view.MainActivity;
import cn.lordevia.ui.dialog.KwDialog;
import cn.lordevia.ui.tool.ActionItem;

/**
 * Usage:简单对话框通知类
 */
public class DialogUtils {
	private static final String TAG = "KwDialogUtils";

	/**
	 * Eagerly created singleton that holds the one KwDialog found in MainActivity.
	 */
	private static DialogUtils instance = new DialogUtils();
	private KwDialog dialog;

	// 对话框默认宽、高
	private static int dialogWidth = DensityUtils.dip2px(App
			.getInstance(), 300.0f);
	/**
	 * Both default sizes are converted from dp once, at class load, using the App context.
	 */
	private static int dialogHeight = DensityUtils.dip2px(App
			.getInstance(), 230.0f);

	public static DialogUtils getInstance() {
		// The lookup repeats on each call until the view of the current MainActivity is found.
		// MainActivity.Instance must be set by then.
		if (instance.dialog == null
				|| (MainActivity.Instance != null && instance.dialog.getContext() != MainActivity.Instance))
			instance.dialog = (KwDialog) MainActivity.Instance.findViewById(R.id.kw_dialog);

		return instance;
	}

	public void dismissIfShowing()
	{
		if (this.isShowing())
			this.dialog.hide();
	}

	public boolean isShowing()
	{
		if (dialog != null)
		{
			if (dialog.isShowing()) return true;
		}
		return false;
	}

	/**
	 * Unlike dismissIfShowing, this reports whether a dialog was actually hidden.
	 */
	public boolean hideIfShowing()
	{
		if (dialog != null && dialog.isShowing())
		{
			this.dialog.hide();
			return true;
		}
		return false;
	}

	/**
	 * 显示对话框
	 *
	 * @param title
	 *            标题
	 * @param content
	 *            内容
	 * @param hasTitle
	 *            为"1"时显示标题分隔线和标题样式
	 * @param width
	 *            对话框的宽度
	 * @param hight
	 *            对话框的高度
	 * @param btns
	 *            显示多个按钮
	 */
	public void showDialog(String title, String content, String hasTitle,
			int width, int hight, ActionItem... btns) {

		// Without the dialog view, nothing is shown.
		if (dialog == null)
			return;
		// A second dialog is refused rather than stacked, and the request is lost.
		if (dialog != null && dialog.isShowing()) {
			AppLog.debug("KwDialogUtils", "对话框不允许重叠，先取消上一个对话框");
			return;
		}
		// 设置背景大小
		dialog.setPanelSize(width, hight);
		// 设置title和内容view
		dialog.setTitle(title);
		// Only the exact string "1" enables the title style. Null or any other value hides the
		// divider.
		if ("1".equals(hasTitle)) {
			dialog.setDividerVisible(true);
			dialog.setTitleStyle();
		} else {
			dialog.setDividerVisible(false);
		}
		dialog.setContent(content);

		// 设置按钮view
		dialog.setBtn(btns);

		dialog.show();
	}

	/**
	 * 显示对话框(框体尺寸为默认值)
	 *
	 * @param title
	 *            标题
	 * @param content
	 *            内容
	 * @param hasTitle
	 *            为"1"时显示标题分隔线和标题样式
	 * @param btns
	 *            显示多个按钮
	 */
	public void showDialogWithFlag(String title, String content,
			String hasTitle, ActionItem... btns) {
		showDialog(title, content, hasTitle, dialogWidth, dialogHeight, btns);
	}

	/**
	 * 显示对话框(框体尺寸为默认值，无标题样式)
	 *
	 * @param title
	 *            标题
	 * @param content
	 *            内容
	 * @param btns
	 *            显示多个按钮
	 */
	public void showSimpleDialog(String title, String content,
			ActionItem... btns) {
		showDialog(title, content, null, dialogWidth, dialogHeight, btns);
	}

}
