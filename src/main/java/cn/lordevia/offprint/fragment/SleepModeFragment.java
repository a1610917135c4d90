/*
 * Sleep settings screen. It copies the current time and chapter modes from the static
 * HeadsetFlags, checks the matching radio buttons, and on a tap records the choice and applies it
 * through HeadsetFlags and SleepTimer, then pops itself. The time and chapter modes exclude each
 * other: activating one sets the other to -1. Each click sends exactly one SleepModeCount
 * analytics event.
 */
package cn.lordevia.offprint.fragment;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RadioButton;

import cn.lordevia.offprint.R;
import cn.lordevia.offprint.audio.SleepTimer;
import cn.lordevia.offprint.util.DateUtils;
import cn.lordevia.offprint.util.HeadsetFlags;
import cn.lordevia.offprint.util.ResourceUtils;
import cn.lordevia.offprint.util.UmengAnalytics;
import app.adconfig.FragmentNavigator;

public class SleepModeFragment extends BaseContentFragment implements View.OnClickListener {
	private FragmentActivity activity;
	/**
	 * Kind of the last selection, compared with the three type fields below; it starts at 0, which
	 * matches none of them, so an unknown click changes nothing.
	 */
	private int sleepType;
	private int sleepTypeNone = -1;
	private int sleepTypeChapter = 1;
	private int sleepTypeTime = 2;
	/**
	 * Selected time value and chapter count, copied from HeadsetFlags when the view is built; -1
	 * is what the code stores when a mode is turned off.
	 */
	private int sleepTimeMode;
	private int sleepChpMode;
	private View root;

	@Override
	protected String getTitle() {
		return ResourceUtils.getAppString(R.string.frame_title_sleep_mode);
	}

	@Override
	protected void setupLeftButton() {
		leftButton.setImageResource(R.drawable.nav_back_button);
		leftButton.setVisibility(View.VISIBLE);
	}

	@Override
	protected void hideRightButton() {
		if ("1".equals(UmengAnalytics.loadCachedOrRequest("visible_search", "0"))) {
			rightButton.setVisibility(View.VISIBLE);
		} else {
			rightButton.setVisibility(View.INVISIBLE);
		}
		rightButton.setImageResource(R.drawable.ic_titlebar_search);
	}

	@Override
	protected View createContentView() {
		View contentView = getInflater().inflate(R.layout.fragment_sleepmode,null);
		// Kept for SleepTimer.getInstance in applySleepMode.
		activity = getActivity();
		root = contentView;
		sleepTimeMode = HeadsetFlags.SLEEP_TIME_MODE;
		sleepChpMode = HeadsetFlags.SLEEP_CHP_MODE;

		// Must run after root and both modes are set, because it reads them to check buttons and
		// attach listeners.
		selectCurrentOptions();
		return contentView;
	}

	@Override
	protected void onLeftButtonClick() {
		FragmentNavigator.popFragment();
	}

	/**
	 * 搜索
	 */
	@Override
	protected void onRightButtonClick() {
		FragmentNavigator.pushFragment(R.id.main_fragment_container,
				new SearchFragment());
	}
	/**
	 * Checks the button whose value equals the current mode, e.g. chapter mode 5 checks chapter5
	 * and time mode 30 checks time30. Values not listed, such as -1, check nothing, and the none
	 * option is never checked here. Afterwards all eleven options get this fragment as their click
	 * listener.
	 */
	private void selectCurrentOptions() {

		switch (sleepChpMode) {
		case 1:
			((RadioButton) root.findViewById(R.id.sleep_by_local_chapter1))
					.setChecked(true);
			break;
		case 2:
			((RadioButton) root.findViewById(R.id.sleep_by_local_chapter2))
					.setChecked(true);
			break;
		case 3:
			((RadioButton) root.findViewById(R.id.sleep_by_local_chapter3))
					.setChecked(true);
			break;
		case 5:
			((RadioButton) root.findViewById(R.id.sleep_by_local_chapter5))
					.setChecked(true);
			break;
		case 10:
			((RadioButton) root.findViewById(R.id.sleep_by_local_chapter10))
					.setChecked(true);
			break;
		}

		switch (sleepTimeMode) {
		case 10:
			((RadioButton) root.findViewById(R.id.sleep_by_local_time10))
					.setChecked(true);
			break;
		case 20:
			((RadioButton) root.findViewById(R.id.sleep_by_local_time20))
					.setChecked(true);
			break;
		case 30:
			((RadioButton) root.findViewById(R.id.sleep_by_local_time30))
					.setChecked(true);
			break;
		case 60:
			((RadioButton) root.findViewById(R.id.sleep_by_local_time60))
					.setChecked(true);
			break;
		case 90:
			((RadioButton) root.findViewById(R.id.sleep_by_local_time90))
					.setChecked(true);
			break;
		}

		root.findViewById(R.id.sleep_by_local_none).setOnClickListener(this);
		root.findViewById(R.id.sleep_by_local_chapter1).setOnClickListener(
				this);
		root.findViewById(R.id.sleep_by_local_chapter2).setOnClickListener(
				this);
		root.findViewById(R.id.sleep_by_local_chapter3).setOnClickListener(
				this);
		root.findViewById(R.id.sleep_by_local_chapter5).setOnClickListener(
				this);
		root.findViewById(R.id.sleep_by_local_chapter10).setOnClickListener(
				this);
		root.findViewById(R.id.sleep_by_local_time10).setOnClickListener(this);
		root.findViewById(R.id.sleep_by_local_time20).setOnClickListener(this);
		root.findViewById(R.id.sleep_by_local_time30).setOnClickListener(this);
		root.findViewById(R.id.sleep_by_local_time60).setOnClickListener(this);
		root.findViewById(R.id.sleep_by_local_time90).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Records the kind and value of the tapped option; the none option resets only
		// sleepTimeMode and leaves sleepChpMode as it was.
		switch (v.getId()) {
		case R.id.sleep_by_local_chapter1:
			sleepType = sleepTypeChapter;
			sleepChpMode = 1;
			break;
		case R.id.sleep_by_local_chapter2:
			sleepType = sleepTypeChapter;
			sleepChpMode = 2;
			break;
		case R.id.sleep_by_local_chapter3:
			sleepType = sleepTypeChapter;
			sleepChpMode = 3;
			break;
		case R.id.sleep_by_local_chapter5:
			sleepType = sleepTypeChapter;
			sleepChpMode = 5;
			break;
		case R.id.sleep_by_local_chapter10:
			sleepType = sleepTypeChapter;
			sleepChpMode = 10;
			break;
		case R.id.sleep_by_local_time10:
			sleepType = sleepTypeTime;
			sleepTimeMode = 10;
			break;
		case R.id.sleep_by_local_time20:
			sleepType = sleepTypeTime;
			sleepTimeMode = 20;
			break;
		case R.id.sleep_by_local_time30:
			sleepType = sleepTypeTime;
			sleepTimeMode = 30;
			break;
		case R.id.sleep_by_local_time60:
			sleepType = sleepTypeTime;
			sleepTimeMode = 60;
			break;
		case R.id.sleep_by_local_time90:
			sleepType = sleepTypeTime;
			sleepTimeMode = 90;
			break;
		case R.id.sleep_by_local_none:
			sleepType = sleepTypeNone;
			sleepTimeMode = -1;
			break;
		}
		applySleepMode();
		// The screen closes after every click, whichever option was tapped.
		FragmentNavigator.popFragment();
	}

	/**
	 * Applies only a change: reselecting the active value skips the timer work but still logs.
	 * E.g. choosing time 30 while SLEEP_TIME_MODE is 20 sets the flags to 30 and -1, cancels the
	 * old timer and starts a new one with 30.
	 */
	private void applySleepMode() {
		if (sleepType == sleepTypeTime
				&& HeadsetFlags.SLEEP_TIME_MODE != sleepTimeMode) {
			HeadsetFlags.SLEEP_TIME_MODE = sleepTimeMode;
			HeadsetFlags.SLEEP_CHP_MODE = -1;
			SleepTimer.getInstance(activity).cancelSleep();
			SleepTimer.getInstance(activity).startSleepTimer(
					HeadsetFlags.SLEEP_TIME_MODE);
			UmengAnalytics.onEvent("SleepModeCount");
			return;
		} else if (sleepType == sleepTypeChapter
				&& HeadsetFlags.SLEEP_CHP_MODE != sleepChpMode) {
			HeadsetFlags.SLEEP_CHP_MODE = sleepChpMode;
			if (sleepChpMode != -1) {
				// Entering chapter mode clears the time mode and its remaining value, cancels the
				// timer and resets SLEEP_CHP_LEFT to 0 before the toast names the chapter count.
				HeadsetFlags.SLEEP_TIME_MODE = -1;
				HeadsetFlags.SLEEP_TIME_LEFT = -1;
				SleepTimer.getInstance(activity).cancelSleep();
				HeadsetFlags.SLEEP_CHP_LEFT = 0;
				DateUtils.showToast(ResourceUtils.getAppString(cn.lordevia.offprint.R.string.app_name) + "将在"
						+ HeadsetFlags.SLEEP_CHP_MODE + "集后退出");
			}
			UmengAnalytics.onEvent("SleepModeCount");
			return;

		} else if (sleepType == sleepTypeNone) {
			// None clears both modes and cancels the timer even when neither was active.
			HeadsetFlags.SLEEP_TIME_MODE = -1;
			HeadsetFlags.SLEEP_CHP_MODE = -1;
			SleepTimer.getInstance(activity).cancelSleep();
		}
		// Reached by the none branch and by unchanged or unknown selections; the other branches
		// log and return early.
		UmengAnalytics.onEvent("SleepModeCount");
	}
}
