package cn.lordevia.ui.tool;

import android.support.v4.view.ViewPager;

/**
 * Moves the banner's dot to the page that is shown.
 */
class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final KwAutoScrollViewPager pager;

    PageChangeListener(KwAutoScrollViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void onPageSelected(int position) {
        // Called for selections made from code as well as for swipes.
        pager.selectIndicator(position);
    }
}
