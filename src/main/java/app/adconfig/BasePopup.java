/*
 * Base class for popup windows. A subclass inflates its content view, passes it to the sizing
 * constructor and then calls setupPopup, which makes the window focusable and dismissable by
 * outside touches, installs the dismiss and touch listeners, and hands the content view to
 * initView. show runs showAt, then onShowing, then onShown. Subclasses override showAt to change
 * placement and onDismissed to react when the window closes.
 */
package app.adconfig;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import cn.lordevia.offprint.view.MainActivity;

/**
 * Usage:弹窗基类
 */
public abstract class BasePopup extends PopupWindow {

	/** default constructor */
	public BasePopup(View child, int width, int height) {
		super(child, width, height);
	}

	/** empty constructor */
	public BasePopup(Context context) {
	}

	/** 设置对话框的外观 */
	protected void setupPopup() {
		// MainActivity.Instance must be set before this runs, because its resources back the
		// background drawable.
		this.setFocusable(true);
		// 设置是否可点击外部区域事件
		this.setOutsideTouchable(true);
		// 设置popupWindow的背景
		this.setBackgroundDrawable(new BitmapDrawable(MainActivity.Instance.getResources(),
				Bitmap.createBitmap(1,1,Bitmap.Config.ARGB_8888)));
		// 当点击外面或者back键后，对话框隐藏的事件
		this.setOnDismissListener(new PopupDismissListener(this));
		// 设置触摸事件拦截器
		this.setTouchInterceptor(new PopupTouchListener(this));

		initView(this.getContentView());
	}

	/** 在指定的父组件位置显示对话框，默认是居中显示 */
	protected void showAt(View parent) {
		showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	/**
	 * Callers go through show rather than showAt so that both hooks run after the window is
	 * placed.
	 */
	public void show(View parent){
		showAt(parent);
		onShowing();
		onShown();
	}

	protected void onShowing(){

	}
	/** 对话框显示时候的事件 */
	protected void onShown() {
	}

	/** 初始化页面中的组件，所以子类必须重写并且初始化组件 */
	protected abstract void initView(View view);

	/** 对话框隐藏的时候，调用的事件 */
	protected void onDismissed() {
	}
}
