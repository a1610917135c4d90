/*
 * Pairs a display title with the click listener to run when that item is chosen.
 */
package cn.lordevia.ui.tool;

import android.view.View;

public class ActionItem {
    public View.OnClickListener listener;
    public String title;

    public ActionItem(String title, View.OnClickListener listener) {
        this.title = title;
        this.listener = listener;
    }
}
