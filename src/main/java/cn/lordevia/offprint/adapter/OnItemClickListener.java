/*
 * Callback that gives the clicked row view and its position in the list.
 */
package cn.lordevia.offprint.adapter;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View v, int position);
}
