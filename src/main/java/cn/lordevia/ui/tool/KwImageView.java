/*
 * ImageView that picks its image by drawable resource name. The constructor reads two names from
 * the KwImageView styleable. One is a single image name used directly; the other is a base name
 * that createStateDrawable expands with the _normal, _pressed, _disabled and _selected suffixes
 * into a StateListDrawable. setBkImage and setStatusImage apply the same two lookups after
 * construction.
 */
package cn.lordevia.ui.tool;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import cn.kuwo.tingshuxq.R;
import cn.lordevia.offprint.view.MainActivity;

public class KwImageView extends ImageView {

	static final String normalSuffix = "_normal";
	static final String pressedSuffix = "_pressed";
	static final String disabledSuffix = "_disabled";
	static final String selectedSuffix = "_selected";

	public KwImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.KwImageView);
		// Index 1 holds the base name for the state images and index 0 the single image; when both
		// are set, the single image wins.
		String bitmap = a.getString(1);
		String bkimage = a.getString(0);
		a.recycle();

		Resources r = context.getResources();
		if (r != null) {
			if (!TextUtils.isEmpty(bkimage)) {
				int bkResId = r.getIdentifier(bkimage, "drawable", context.getPackageName());
				Drawable bkDrawable = null;
				// getIdentifier returns 0 when no drawable has that name, and then the image is
				// left as it was.
				if (bkResId != 0) {
					try {
						bkDrawable = getResources().getDrawable(bkResId);
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
				if (null != bkDrawable) {
					super.setImageDrawable(bkDrawable);
				}
			} else if (!TextUtils.isEmpty(bitmap)) {

				String normal = bitmap + normalSuffix;
				String pressed = bitmap + pressedSuffix;
				String disabled = bitmap + disabledSuffix;
				String selected = bitmap + selectedSuffix;
				
				// Order must match createStateDrawable's indexes: normal, pressed, disabled,
				// selected. With base name play these are play_normal, play_pressed and so on; a
				// missing name gives id 0 and a null drawable for that state.
				int[] resId = new int[]{ r.getIdentifier(normal, "drawable", context.getPackageName()),
				r.getIdentifier(pressed, "drawable", context.getPackageName()),
				r.getIdentifier(disabled, "drawable", context.getPackageName()),
				r.getIdentifier(selected, "drawable", context.getPackageName())};
				try {
					super.setImageDrawable(createStateDrawable(resId));
				} catch (Throwable e) {

					e.printStackTrace();
				}
			}
			
		}
	}
	
	private StateListDrawable createStateDrawable(int[] resId) {
		if (resId.length < 3) {
			return null;
		}
		StateListDrawable drawable = new StateListDrawable();
		Drawable normalD = null;
		Drawable pressedD = null;
		Drawable disabledD = null;
		Drawable selectedD = null;
		normalD = resId[0] == 0 ? null : getResources().getDrawable(resId[0]);
		pressedD = resId[1] == 0 ? null : getResources().getDrawable(resId[1]);
		disabledD = resId[2] == 0 ? null : getResources().getDrawable(resId[2]);
		selectedD = resId[3] == 0 ? null :getResources().getDrawable(resId[3]);
		
		// A StateListDrawable uses the first matching entry, so the pressed sets come before
		// selected, and enabled maps to normal. The empty set matches any state and comes last, so
		// a view that isn't enabled falls through to the disabled image.
		drawable.addState(View.PRESSED_FOCUSED_STATE_SET, pressedD);
		drawable.addState(View.PRESSED_ENABLED_STATE_SET, pressedD);
		drawable.addState(View.PRESSED_FOCUSED_WINDOW_FOCUSED_STATE_SET, pressedD);
		drawable.addState(View.PRESSED_FOCUSED_SELECTED_STATE_SET, pressedD);
		
		if (selectedD != null) {
			drawable.addState(View.SELECTED_STATE_SET, selectedD);
		}
		
		drawable.addState(View.ENABLED_STATE_SET, normalD);
		drawable.addState(View.EMPTY_STATE_SET, disabledD);
		return drawable;
	}
	
	public void setBkImage(String name) {
		if (!TextUtils.isEmpty(name)) {
			// Names are looked up in MainActivity.Instance's package but loaded through this
			// view's resources; if Instance is null the call does nothing.
			Context mContext=MainActivity.Instance;
			if (mContext!=null) {
				
				Resources r = mContext.getResources();
				
				// 背景
				if (r != null) {
					int bkResId = r.getIdentifier(name, "drawable", mContext.getPackageName());
					Drawable bkDrawable = null;
					if (bkResId != 0) {
						try {
							bkDrawable = getResources().getDrawable(bkResId);
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
					if (null != bkDrawable) {
						super.setImageDrawable(bkDrawable);
					}
				}
			}
		}
	}
	

	public void setStatusImage(String name, Context mContext) {
		
		String normal = name + normalSuffix;
		String pressed = name + pressedSuffix;
		String disabled = name + disabledSuffix;
		String selected = name + selectedSuffix;
		
		Resources r = mContext.getResources();

		int[] resId = new int[] { r.getIdentifier(normal, "drawable", mContext.getPackageName()),
				r.getIdentifier(pressed, "drawable", mContext.getPackageName()),
				r.getIdentifier(disabled, "drawable", mContext.getPackageName()),
				r.getIdentifier(selected, "drawable", mContext.getPackageName()) };
		// Any failure is swallowed and the current image stays.
		try {
			super.setImageDrawable(createStateDrawable(resId));
		} catch (Throwable e) {

		}
	}
}
