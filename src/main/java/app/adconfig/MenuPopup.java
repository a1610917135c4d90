/*
 * Bottom menu popup for the main screen, kept as one lazily created instance built from the
 * application context. The constructor inflates the menu layout and runs setupPopup, which calls
 * initView to bind each item's click to onClick and to register a NightModeListener that keeps the
 * night-mode label in step. Each show dims the current activity window to 40% alpha, and dismissal
 * restores full alpha. onClick opens fragments, shows the clear-cache dialog or starts an update
 * check, and every branch except the night-mode toggle dismisses the menu.
 */
package app.adconfig;

import android.content.Context;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.TextView;

import cn.lordevia.offprint.App;
import cn.lordevia.offprint.R;
import cn.lordevia.offprint.fragment.AboutFragment;
import cn.lordevia.offprint.fragment.PrivacyPolicyFragment;
import cn.lordevia.offprint.fragment.DownloadListFragment;
import cn.lordevia.offprint.fragment.SleepModeFragment;
import cn.lordevia.offprint.localdata.NightModeManager;
import cn.lordevia.offprint.util.PreferenceStore;
import cn.lordevia.offprint.util.UpdateManager;
import cn.lordevia.offprint.view.MainActivity;
import cn.lordevia.ui.tool.ActionItem;

/** 主界面菜单对话框 */
public class MenuPopup extends BasePopup implements View.OnClickListener {
	/**
	 * The window dimmed by the last show, which onDismissed restores.
	 */
	Window window;
	private GridView gridView;
	private TextView nightModeText;

	private static MenuPopup instance;
	
	/**
	 * Built once with the application context; later calls return the same popup, so its views and
	 * listeners persist between shows.
	 */
	public static MenuPopup getInstance() {
		if (null == instance) {
			instance = new MenuPopup(App.getInstance());
		}
		return instance;
	}

	/**
	 * enabled selects the cmd_normal_mode string and false selects cmd_night_mode; the call is
	 * ignored while the label is unbound.
	 */
	final void setNightModeText(boolean enabled) {
		if(nightModeText == null)return;

		if (enabled) {
			nightModeText.setText(R.string.cmd_normal_mode);
		} else {
			nightModeText.setText(R.string.cmd_night_mode);
		}
	}

	public MenuPopup(Context context) {
		super(LayoutInflater.from(context)
				.inflate(R.layout.menu_popup,
						null), ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// setupPopup needs the content view passed to super, because it hands getContentView() to
		// initView.
		super.setupPopup();
	}

	@Override
	protected final void onShowing() {}
	
	@Override
	protected void onDismissed() {
		// Falls back to the current activity's window if the popup is dismissed before any show
		// has stored one.
		if(window == null)window = MainActivity.Instance.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha = 1.0f;
		window.setAttributes(lp);
	}

	@Override
	protected void initView(View view) {
		// 日夜间模式切换
		nightModeText = (TextView)view.findViewById(R.id.menu_night);
		nightModeText.setOnClickListener(this);
		// The label starts from the stored sp_night_model preference, which defaults to false.
		setNightModeText(PreferenceStore.getBoolean("sp_night_model", false));
		// The NightModeManager singleton holds this listener, so the label follows later mode
		// changes.
		NightModeManager.getInstance().setListener(new NightModeListener(this));

		// 下载
		view.findViewById(R.id.menu_download).setOnClickListener(this);
		// 仅关闭菜单
		view.findViewById(R.id.menu_cancel).setOnClickListener(this);

		// 有更高版本时显示检查更新
		if (2801 < UpdateManager.getInstance().getLatestVersionCode()) {
			view.findViewById(R.id.menu_update_version).setVisibility(View.VISIBLE);
			view.findViewById(R.id.menu_update_version).setOnClickListener(this);
		}
		view.findViewById(R.id.menu_update_version2).setOnClickListener(this);
		// 反馈
		view.findViewById(R.id.menu_feedback).setOnClickListener(this);
		// 清除缓存
		view.findViewById(R.id.menu_clear_cache).setOnClickListener(this);
		// 睡眠模式
		view.findViewById(R.id.menu_sleep_mode).setOnClickListener(this);
	}
	
	@Override
	public void showAt(View parent) {
		// Dimming happens before showAtLocation, and the matching restore runs in onDismissed.
		dimBackground();
		
		// 在父组件底部弹出本窗口
		showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}
	
	protected void dimBackground() {
		// The current activity's window is taken at each show; onDismissed restores that one.
		window = MainActivity.Instance.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha = 0.4f;
		window.setAttributes(lp);
	}
	
	@Override
	public void onClick(View v) {
		FragmentTransaction ft;
		switch (v.getId()) {
		// 日夜间模式切换
		case R.id.menu_night: {
			if(MainActivity.Instance != null){
				// Passes the negation of the stored flag, so a stored false gives
				// setLayoutVisible(true). The menu is not dismissed in this branch.
				boolean isNightModel = PreferenceStore.getBoolean("sp_night_model", false);
				MainActivity.Instance.setLayoutVisible(!isNightModel);
			}
		}
			break;

		//睡眠模式
		case R.id.menu_sleep_mode: {
			FragmentNavigator.pushFragment(R.id.container, new SleepModeFragment());
			dismiss();
		}
		break;
		case R.id.menu_download: { // 我的下载
			FragmentNavigator.pushFragment(R.id.container, new DownloadListFragment());
			dismiss();
		}
		break;
		case R.id.menu_clear_cache: {
			// The confirm button's ClearCacheListener does the clearing, and the cancel item has
			// no listener. If another dialog is already showing, showDialog returns without
			// showing anything, yet the menu is still dismissed.
			DialogUtils.getInstance().showSimpleDialog("提示", "您确定要清除缓存吗？", new ActionItem(
					"确定", new ClearCacheListener(this)), new ActionItem("取消", null));
			dismiss();
		}
		break;
		case R.id.menu_feedback: {
			// 加载关于页面
			ft = MainActivity.Instance.getSupportFragmentManager()
					.beginTransaction();

			// This replaces into fragment_container directly rather than through
			// FragmentNavigator, so the static fragment stack is not updated; the
			// menu_update_version2 branch does the same.
			ft.replace(R.id.fragment_container, new AboutFragment());
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

			ft.addToBackStack(
					null);
			ft.commitAllowingStateLoss();
			dismiss();
		}
		break;
		case R.id.menu_update_version: {
			// 检查最新版本
			UpdateManager.getInstance()
					.checkUpdate(new UpdateCheckListener(this));
			dismiss();
		}
		break;
		case R.id.menu_update_version2: {
			// 加载关于页面
			ft = MainActivity.Instance.getSupportFragmentManager()
					.beginTransaction();

			ft.replace(R.id.fragment_container, new PrivacyPolicyFragment());
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

			ft.addToBackStack(
					null);
			ft.commitAllowingStateLoss();
			dismiss();
		}
		break;
		// Any other id, such as menu_cancel, only dismisses the menu.
		default:
			dismiss();
			break;
		}
	}
}
