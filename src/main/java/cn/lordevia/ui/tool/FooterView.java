/*
 * Centres the footer's text and sends its clicks through a FooterClickListener built with this
 * footer rather than setting clickListener as the view's listener.
 */
package cn.lordevia.ui.tool;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * A list footer that hands its clicks to clickListener.
 */
public class FooterView extends TextView {

    public View.OnClickListener clickListener;

    public FooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setOnClickListener(new FooterClickListener(this));
    }
}
