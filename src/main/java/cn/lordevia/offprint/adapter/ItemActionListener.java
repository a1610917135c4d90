/*
 * Callback for a click on a list item, given the clicked view and its position.
 */
package cn.lordevia.offprint.adapter;

import android.view.View;

public interface ItemActionListener {
    void onItemClick(View view, int pos);
}
