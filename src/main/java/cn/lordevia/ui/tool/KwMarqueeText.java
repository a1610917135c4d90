/*
 * TextView that always reports focus and ignores focus changes.
 */
package cn.lordevia.ui.tool;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class KwMarqueeText extends TextView {

	public KwMarqueeText(Context context) {
		super(context);
	}

	public KwMarqueeText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KwMarqueeText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// always reported as focused so the marquee keeps running
	@Override
	public boolean isFocused() {
		return true;
	}

	/**
	 * The body is empty and makes no super call, so TextView's own focus-change handling never
	 * runs when focus moves.
	 */
	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
	}
}
