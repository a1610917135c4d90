/*
 * Runnable that requests a new layout of a HorizontalListView when it runs.
 */
package cn.lordevia.ui.tool;

class LayoutRequester implements Runnable {
    final HorizontalListView listView;

    LayoutRequester(HorizontalListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        this.listView.requestLayout();
    }
}
