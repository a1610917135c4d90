/*
 * Watches a SlideShowView's pager so it wraps around at the ends and keeps the dot indicators in
 * step with the page. It records whether the current scroll began as a user drag; settling clears
 * that flag. Only a drag that goes idle without settling triggers the jump from the last page to
 * the first, or from the first to the last.
 */
package cn.lordevia.ui.tool;

import android.support.v4.view.ViewPager;
import cn.kuwo.tingshuxq.R;

class LoopPageChangeListener implements ViewPager.OnPageChangeListener {
    final SlideShowView slideShow;
    /**
     * True from the start of a drag until the pager starts settling.
     */
    boolean userDragging;

    LoopPageChangeListener(SlideShowView slideShow) {
        this.slideShow = slideShow;
        this.userDragging = false;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state != ViewPager.SCROLL_STATE_IDLE) {
            if (state != ViewPager.SCROLL_STATE_DRAGGING) {
                if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    this.userDragging = false;
                }
            } else {
                this.userDragging = true;
            }
        } else if (this.userDragging) {
            // A drag that goes idle without settling on another page was made at an end, so the
            // pager wraps around.
            if (this.slideShow.viewPager.getCurrentItem() == this.slideShow.viewPager.getAdapter().getCount() - 1) {
                this.slideShow.viewPager.setCurrentItem(0);
            } else if (this.slideShow.viewPager.getCurrentItem() == 0) {
                this.slideShow.viewPager.setCurrentItem(this.slideShow.viewPager.getAdapter().getCount() - 1);
            }
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Stored so SlideShowHandler can move the pager back to this index.
        this.slideShow.currentIndex = position;

        // Expects one indicator per page; for example, position 2 marks dot 2 selected and resets
        // all the others.
        for (int i = 0; i < this.slideShow.indicatorViews.size(); ++i) {
            if (i == position) {
                this.slideShow.indicatorViews.get(position).setBackgroundResource(R.drawable.ic_dot_selected);
            } else {
                this.slideShow.indicatorViews.get(i).setBackgroundResource(R.drawable.ic_dot_normal);
            }
        }

    }
}
