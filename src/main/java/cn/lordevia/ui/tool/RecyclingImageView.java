package cn.lordevia.ui.tool;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that tells recycling drawables when they are shown or replaced.
 *
 */
public class RecyclingImageView extends ImageView {
	public RecyclingImageView(Context context) {
		super(context);
	}

	public RecyclingImageView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
	}

	// 是否在view中
	private static void updateDisplayState(Drawable drawable, boolean flag) {
		if ((drawable instanceof RecyclingBitmapDrawable)) {
			((RecyclingBitmapDrawable) drawable).markDisplayed(flag);
			return;
		}

		if ((drawable instanceof LayerDrawable)) {
			LayerDrawable layers = (LayerDrawable) drawable;
			for (int i = 0; i < layers.getNumberOfLayers(); i++)
				updateDisplayState(layers.getDrawable(i), flag);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Clearing the drawable when detached marks it as no longer shown.
		setImageDrawable(null);
		super.onDetachedFromWindow();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		Drawable previous = getDrawable();
		super.setImageDrawable(drawable);
		// The new drawable is marked shown before the old one is unmarked, so setting the same
		// drawable again keeps its display count.
		updateDisplayState(drawable, true);
		updateDisplayState(previous, false);
	}

}
