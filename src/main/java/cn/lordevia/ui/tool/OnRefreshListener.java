/*
 * Callback invoked when a refresh is requested, carrying no data.
 */
package cn.lordevia.ui.tool;

public interface OnRefreshListener {
    void onRefresh();
}
