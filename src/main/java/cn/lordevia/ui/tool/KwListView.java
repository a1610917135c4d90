/*
 * ListView that can pad its top and bottom with empty, non-selectable header and footer views
 * sized from the KwListView styleable. It reports item clicks with positions counted from the
 * first row after the headers.
 */
package cn.lordevia.ui.tool;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.kuwo.tingshuxq.R;

public class KwListView extends ListView {
	public KwListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	AdapterView.OnItemLongClickListener userItemLongClickListener = null;

	private View createSpacerView(Context context, float height) {
		View spacerView = new View(context);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				(int) height);
		spacerView.setLayoutParams(params);
		return spacerView;
	}

	public KwListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.KwListView);
		// Index 1 is the top height and index 0 the bottom; values at or below 0.0001, including
		// the default 0, add no spacer.
		final float topHeight = a.getDimension(1, 0);
		final float bottomHeight = a.getDimension(0, 0);
		a.recycle();
		if (topHeight > 0.0001) {
			View lTopSpacerView = createSpacerView(context, topHeight);
			this.addHeaderView(lTopSpacerView, null, false);
		}

		if (bottomHeight > 0.0001) {
			View lBottomSpacerView = createSpacerView(context, bottomHeight);
			this.addFooterView(lBottomSpacerView, null, false);
		}
	}

	// positions passed on are shifted past the header views
	@Override
	public boolean performItemClick(View view, int position, long id) {
		int headerPosition = position - getHeaderViewsCount();
		// A click on a header, such as the top spacer, is consumed here and reaches no listener;
		// with one header, row 3 is reported as 2.
		if (headerPosition < 0) {
			return true;
		}
		return super.performItemClick(view, headerPosition, id);
	}

	@Override
	public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
		// The caller's listener is kept in userItemLongClickListener, and the list registers a
		// HeaderAwareLongClickListener built on this view instead.
		userItemLongClickListener = listener;
		super.setOnItemLongClickListener(new HeaderAwareLongClickListener(this));
	}
}
