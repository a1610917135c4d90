/*
 * Button that darkens its background while pressed and centers a left compound drawable together
 * with its text. Each constructor wraps the current background in a StateListDrawable whose
 * pressed entry layers a translucent black ColorDrawable over a copy of that background.
 */
package cn.lordevia.ui.tool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

public class KwMaskButton extends Button {

	public KwMaskButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyMaskBackground();
	}

	public KwMaskButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyMaskBackground();
	}

	public KwMaskButton(Context context) {
		super(context);
		applyMaskBackground();
	}

	private StateListDrawable createMaskDrawable(Drawable d) {
		StateListDrawable sld = new StateListDrawable();
		// Alpha 0x33 out of 0xFF, about 20 % black.
		ColorDrawable maskDrawable = new ColorDrawable(0x33000000);
		Drawable[] tempDrawables = null;
		if (d == null) {
		    tempDrawables = new Drawable[]{maskDrawable};
		} else {
		    // The copy is a separate drawable built from the same constant state, so it can sit in
		    // the layer with its own bounds while d serves the unpressed state.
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
	
	// centers the left drawable together with the text
	@Override
	protected void onDraw(Canvas canvas) {
		Drawable[] ds = this.getCompoundDrawables();
		if (ds != null && ds[0] != null) {
			float textwidth = this.getPaint().measureText(this.getText().toString());
			
			float paddingwidth = this.getCompoundDrawablePadding();
			float imagewidth = ds[0].getIntrinsicWidth();
			
			float contentwidth = textwidth + imagewidth + paddingwidth;
			// With width 200, text 80, icon 24 and padding 8, the content is 112 px wide and the
			// canvas moves right by 44.
			float contentleft = (this.getWidth()-contentwidth) / 2;
			
			canvas.translate(contentleft, 0);
		}
		
		super.onDraw(canvas);
	}
}
