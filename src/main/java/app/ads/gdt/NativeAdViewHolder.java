/*
 * Plain holder of public references to the views of one ad item; the one-argument constructor
 * fills only imageView and leaves the rest null.
 */
package app.ads.gdt;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

public class NativeAdViewHolder {

    public ImageView imageView;

    public View root;
    public ViewGroup container;

    public ImageView iconView;
    public TextView titleView;
    public TextView actionView;
    public TextView descView;
    public RatingBar ratingBar;

    public NativeAdViewHolder() {
    }

    public NativeAdViewHolder(ImageView imageView) {
        this.imageView = imageView;
    }

}
