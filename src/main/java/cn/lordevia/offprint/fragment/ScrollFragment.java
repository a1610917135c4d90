/*
 * Shows the current chapter's title above a scroll view and exposes that scroll view through the
 * PopupTouchCallback methods. Touch events are passed straight to the ScrollView, and both scroll
 * queries read its vertical offset.
 */
package cn.lordevia.offprint.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import cn.lordevia.offprint.R;
import cn.lordevia.offprint.adapter.AdapterHub;

import app.adconfig.PopupTouchCallback;
import app.adconfig.ViewUtils;

public class ScrollFragment extends BaseFragment implements PopupTouchCallback {

    private ScrollView scrollView = null;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before onCreateView has run, the scroll view is null and touches are reported as
        // unhandled.
        if (scrollView == null) {
            return false;
        }
        return scrollView.dispatchTouchEvent(event);
    }

    @Override
    public boolean canScrollUp() {
        // Both this check and isScrolledDown are false at the top and before the view exists. This
        // one also holds for a negative offset, which the other rejects.
        return scrollView != null && scrollView.getScrollY() != 0;
    }

    @Override
    public boolean isScrolledDown() {
        return scrollView != null && scrollView.getScrollY() > 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_scroll, container, false);
        scrollView = (ScrollView) v.findViewById(R.id.scroll_view);
        // The title is read from AdapterHub's current chapter name once, when the view is created.
        ViewUtils.setTextById(v, R.id.chapter_title, AdapterHub.getInstance().getChapterName());

        return v;
    }

}
