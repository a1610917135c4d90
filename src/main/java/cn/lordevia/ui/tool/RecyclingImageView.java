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
	public RecyclingImageView(Context paramContext) {
		super(paramContext);
	}

	public RecyclingImageView(Context paramContext,
			AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
	}

	// 是否在view中
	private static void updateDisplayState(Drawable paramDrawable, boolean flag) {
		if ((paramDrawable instanceof RecyclingBitmapDrawable)) {
			((RecyclingBitmapDrawable) paramDrawable).markDisplayed(flag);
			return;
		}

		if ((paramDrawable instanceof LayerDrawable)) {
			LayerDrawable paramD = (LayerDrawable) paramDrawable;
			for (int i = 0; i < paramD.getNumberOfLayers(); i++)
				updateDisplayState(paramD.getDrawable(i), flag);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Clearing the drawable when detached marks it as no longer shown.
		setImageDrawable(null);
		super.onDetachedFromWindow();
	}

	@Override
	public void setImageDrawable(Drawable paramDrawable) {
		Drawable localDrawable = getDrawable();
		super.setImageDrawable(paramDrawable);
		// The new drawable is marked shown before the old one is unmarked, so setting the same
		// drawable again keeps its display count.
		updateDisplayState(paramDrawable, true);
		updateDisplayState(localDrawable, false);
	}

}
