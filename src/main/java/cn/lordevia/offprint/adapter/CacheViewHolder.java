/*
 * Holds the views of one cache row. CacheAdapter.getView stores it as the row's tag and reads it
 * back when the row is reused.
 */
package cn.lordevia.offprint.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class CacheViewHolder {
    
    public View rootView;
    ImageView iconView;
    TextView statusView;
    TextView titleView;
    
    CacheViewHolder(CacheAdapter cacheAdapter) {
        owner = cacheAdapter;
    }
    
    final CacheAdapter owner;
    
}
