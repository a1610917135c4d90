/*
 * Listener the menu registers with NightModeManager. On each mode change it updates the menu's
 * label and logs a MenuNight analytics event whose value is the same string the label now shows.
 */
package app.adconfig;

import cn.lordevia.offprint.App;
import cn.lordevia.offprint.R;
import cn.lordevia.offprint.localdata.ChangeListener;
import cn.lordevia.offprint.util.UmengAnalytics;

/** 夜间模式监听器 */
class NightModeListener implements ChangeListener {
	// 持有菜单对象的引用
	final MenuPopup menu;

	NightModeListener(MenuPopup _menu) {
		menu = _menu;
	}

	@Override
	public void onStateChanged(boolean enabled) {
		menu.setNightModeText(enabled);
		
		//Umeng统计
		int id = enabled ? R.string.cmd_normal_mode : R.string.cmd_night_mode;
		String text = App.getInstance().getResources().getString(id);
		UmengAnalytics.onEvent("MenuNight", text);
	}
}
