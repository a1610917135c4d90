/*
 * Grid cell sized from its width alone: it takes the width the parent offers and lays out children
 * at that width with a height 44 px less.
 */
package cn.lordevia.ui.tool;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class KwGridItem extends RelativeLayout {

	public KwGridItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public KwGridItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KwGridItem(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
		int childWidthSize = getMeasuredWidth();
		int childheightSize = getMeasuredHeight();
		// The width becomes an EXACTLY spec, and subtracting 44 from it lowers only its size part,
		// so 300 px wide gives EXACTLY 256 px high.
		widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(childWidthSize, View.MeasureSpec.EXACTLY);
		// height follows the width, 44 px shorter
		super.onMeasure(widthMeasureSpec, widthMeasureSpec - 44);
	}
}
