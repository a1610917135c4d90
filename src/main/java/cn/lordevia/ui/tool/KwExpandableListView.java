/*
 * Expandable list that reports a vertical scroll range 10 px larger than the framework computes,
 * which the scrollbar uses to size and place its thumb; the offset override returns the
 * framework's value unchanged.
 */
package cn.lordevia.ui.tool;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class KwExpandableListView extends ExpandableListView {

	public KwExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public KwExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KwExpandableListView(Context context) {
		super(context);
	}

	@Override
	public int computeVerticalScrollRange() {

		// The range is the vertical range plus 10 px.
		int result = super.computeVerticalScrollRange() + 10;

		return result;
	}

	@Override
	public int computeVerticalScrollOffset() {

		int result = super.computeVerticalScrollOffset();

		return result;
	}

}
