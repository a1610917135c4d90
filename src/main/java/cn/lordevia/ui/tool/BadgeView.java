/*
 * Draws a rounded label that starts hidden. On the first show it takes the target's place in its
 * parent: a new FrameLayout gets the target's index and layout params, holds the target and puts
 * the badge in its top right corner. Later shows and hides only change the badge's visibility.
 */
package cn.lordevia.ui.tool;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small rounded label over the top right corner of a target view. The target is wrapped in a
 * FrameLayout in its parent the first time the badge is shown.
 */
public class BadgeView extends TextView {

    private final View target;
    private final GradientDrawable background = new GradientDrawable();

    public BadgeView(Context context, View target) {
        super(context);
        this.target = target;
        // Corner radius and padding are raw pixels, not scaled by screen density.
        background.setCornerRadius(20);
        setBackground(background);
        setGravity(Gravity.CENTER);
        setPadding(8, 0, 8, 0);
        // Stays hidden until show() is called.
        setVisibility(GONE);
    }

    public void setBadgeBackgroundColor(int color) {
        background.setColor(color);
    }

    public void show() {
        // Wraps only while the badge has no parent and the target has a ViewGroup parent;
        // otherwise the badge is just made visible where it is, or stays detached.
        if (getParent() == null && target.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) target.getParent();
            // Index and params are read before removal so the frame takes exactly the target's
            // slot and size in the parent.
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            // Removed first because a view can have only one parent.
            parent.removeView(target);
            FrameLayout frame = new FrameLayout(getContext());
            frame.addView(target);
            frame.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
            parent.addView(frame, index, params);
        }
        setVisibility(VISIBLE);
    }

    /**
     * The frame stays in place, so a later show() skips the wrapping.
     */
    public void hide() {
        setVisibility(GONE);
    }
}
