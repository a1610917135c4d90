/*
 * Holds one chapter row's title, action text and play icon, and keeps the adapter that created it.
 */
package cn.lordevia.offprint.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class PlayViewHolder {

    PlayViewHolder(final PlayListAdapter instance) {
        owner = instance;
    }

    final PlayListAdapter owner;
    TextView title;
    TextView action;
    ImageView playIcon;
}
