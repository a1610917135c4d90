/*
 * SeekBar that keeps the last drawable passed to setThumb, so getSeekBarThumb can hand back the
 * same object.
 */
package cn.lordevia.ui.tool;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class KwSeekBar extends SeekBar {

	Drawable thumb;

	
	public KwSeekBar(Context context) {
		super(context);
	}

	public Drawable getSeekBarThumb() {
		return thumb;
	}

	@Override
	public void setThumb(Drawable thumb) {
		 // The drawable is passed to the base class first, then stored for getSeekBarThumb.
		 super.setThumb(thumb);
		this.thumb = thumb;
	}
	
    public KwSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

    public KwSeekBar(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs,defStyleAttr);
	}
	
	
}
