/*
 * Handles navigation for the main activity. It launches the home screen app, walks the fragment
 * back stack on back presses, and runs the shutdown sequence. It reads the static headset and
 * sub-file counters in HeadsetFlags and uses the shared DialogUtils dialog. Back presses first
 * close that dialog, then pop fragments, and only ask about exiting when the stack is empty.
 */
package cn.lordevia.offprint.audio;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import app.adconfig.DialogUtils;
import cn.lordevia.offprint.cache.CacheManager;
import cn.lordevia.offprint.concurrent.EventBus;
import cn.lordevia.offprint.concurrent.EventType;
import cn.lordevia.offprint.media.MediaBtnReceiver;
import cn.lordevia.offprint.util.HeadsetFlags;
import cn.lordevia.offprint.util.PreferenceStore;
import cn.lordevia.offprint.util.SettingsStore;
import cn.lordevia.offprint.util.UmengAnalytics;
import cn.lordevia.offprint.view.MainActivity;
import cn.lordevia.ui.tool.ActionItem;

public class MainNavigator {

	FragmentActivity activity;
	private ResolveInfo homeInfo;

	/**
	 * The home activity is resolved once here and reused by launchHomeApp. applyNightMode casts
	 * the activity to MainActivity, so any other FragmentActivity fails at construction.
	 */
	public MainNavigator(FragmentActivity activity, Bundle savedState) {
		this.activity = activity;
		PackageManager pm = activity.getPackageManager();
		final Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
		homeInfo = pm.resolveActivity(intent, 0);
		applyNightMode();
	}

	public static void shutdown(FragmentActivity activity) {
		if (HeadsetFlags.SEND_HEADSET_MSG) {
			UmengAnalytics.onEvent("HeadsetCount");
		}
		// unregisterReceiver throws if the receiver is not registered. The empty catch lets
		// shutdown continue to the remaining steps.
		try {
			activity.unregisterReceiver(MainActivity.mediaBtnReceiver);
			MediaBtnReceiver.setMediaButtonEnabled(activity, false);
		} catch (Exception e) {
		}
		// Observers are told to refresh, and the cache is released and settings saved, before
		// ExitAction is posted as the final step.
		EventBus.getInstance().notifyObservers(
				EventType.OBSERVER_APP,
				new RefreshTask());
		CacheManager.getInstance().releaseResources();
		SettingsStore.saveIfDirty();
		EventBus.getInstance().post(new ExitAction());
	}

	/**
	 * Sends the user to the home screen app resolved in the constructor. If nothing resolved, or
	 * it has no activity info, this does nothing.
	 */
	final void launchHomeApp() {
		if (homeInfo != null) {
			ActivityInfo actInfo = homeInfo.activityInfo;
			if (actInfo != null) {
				Intent startIntent = new Intent(Intent.ACTION_MAIN);
				startIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				startIntent.setComponent(new ComponentName(
						actInfo.packageName, actInfo.name));
				startActivitySafely(startIntent);
			}
		}
	}

	private void applyNightMode() {
		boolean nightMode = PreferenceStore.getBoolean("sp_night_model", false);
		((MainActivity) activity).setLayoutVisible(nightMode);
	}

	private void startActivitySafely(Intent intent) {
		// Start failures such as a missing activity are only printed, so a failed launch leaves
		// the user where they were.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The result reflects only whether the shared dialog is showing, not the player's state.
	 */
	public final boolean isPlaybackActive() {
		return DialogUtils.getInstance().isShowing();
	}

	public final void onBackPressed() throws Exception {
		FragmentManager fm = activity.getSupportFragmentManager();
		// A visible dialog consumes the back press before any fragment is popped.
		if (DialogUtils.getInstance().hideIfShowing()) {
			return;
		}
		if (fm.getBackStackEntryCount() > 0) {
			fm.popBackStack(fm.getBackStackEntryAt(
					fm.getBackStackEntryCount() - 1).getId(),
					FragmentManager.POP_BACK_STACK_INCLUSIVE);
			// SUB_FILE_COUNT above 2 just counts down by one pop. At exactly 2 it is reset to 0
			// and one more entry is popped. popBackStack is asynchronous, so the count still
			// includes the entry just popped. Index count-2 is therefore the entry beneath it;
			// with 4 entries it pops index 3 and then index 2.
			if (HeadsetFlags.SUB_FILE_COUNT > 2) {
				HeadsetFlags.SUB_FILE_COUNT -= 1;
			} else if (HeadsetFlags.SUB_FILE_COUNT == 2) {
				HeadsetFlags.SUB_FILE_COUNT = 0;
				fm.popBackStack(fm.getBackStackEntryAt(
						fm.getBackStackEntryCount() - 2).getId(),
						FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}
		} else {
			// With an empty back stack, the exit confirmation offers confirm, hide and cancel.
			// Cancel has no listener, so it only closes the dialog.
			try {
				DialogUtils
						.getInstance()
						.showSimpleDialog(
								"提示",
								"您确定要退出么？",
								new ActionItem("确定", new CollapseClickListener(
										this)),
								new ActionItem("隐藏", new ResetClickListener(this)),
								new ActionItem("取消", null));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public final void checkPlayback() {
		if (isPlaybackActive()) {

		}
	}

}
