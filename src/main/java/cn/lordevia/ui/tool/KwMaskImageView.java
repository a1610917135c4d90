/*
 * ImageView that wraps its background in a StateListDrawable. The pressed entry layers a
 * ColorDrawable over a copy of the background, and every other state uses the background itself;
 * each constructor applies this.
 */
package cn.lordevia.ui.tool;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class KwMaskImageView extends ImageView {

	public KwMaskImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyMaskBackground();
	}

	public KwMaskImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyMaskBackground();
	}

	public KwMaskImageView(Context context) {
		super(context);
		applyMaskBackground();
	}

	private StateListDrawable createMaskDrawable(Drawable d) {
		StateListDrawable sld = new StateListDrawable();
		// Alpha 0 makes this layer invisible, so the pressed entry shows just the background copy.
		ColorDrawable maskDrawable = new ColorDrawable(0x00000000);
		Drawable[] tempDrawables = null;
		// A null background leaves the pressed entry with only the mask layer and the default
		// entry with null.
		if (d == null) {
		    tempDrawables = new Drawable[]{maskDrawable};
		} else {
		    Drawable copy = d.getConstantState().newDrawable();
		    copy.setBounds(0, 0, copy.getIntrinsicWidth(), copy.getIntrinsicHeight());
		    tempDrawables = new Drawable[]{
		        copy,
		        maskDrawable,
		    };
		}
		LayerDrawable ld = new LayerDrawable(tempDrawables);
		sld.addState(new int[] { android.R.attr.state_pressed }, ld);
		sld.addState(new int[] { }, d);
		return sld;
	}

	private void applyMaskBackground() {
		this.setBackgroundDrawable(createMaskDrawable(this.getBackground()));
	}
}
