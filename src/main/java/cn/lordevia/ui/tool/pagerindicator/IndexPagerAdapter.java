package cn.lordevia.ui.tool.pagerindicator;

/**
 * A pager adapter that maps a page position to the index of the tab it belongs to.
 */
public interface IndexPagerAdapter {
    /**
     * Takes a page position and returns a tab index, not a page position.
     */
    int getPageIndex(int position);
}
