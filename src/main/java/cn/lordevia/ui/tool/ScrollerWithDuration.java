/*
 * Scroller that runs every scroll over one configured duration, whatever duration the caller asks
 * for. The default is 800 ms unless setDuration changes it. Both startScroll overloads pass that
 * value to the five-argument base method.
 */
package cn.lordevia.ui.tool;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class ScrollerWithDuration extends Scroller {
    final KwAutoScrollViewPager pager;

    private int duration;

    public ScrollerWithDuration(KwAutoScrollViewPager pager, Context context) {
        super(context);
        this.duration = 800;
        this.pager = pager;
    }

    public ScrollerWithDuration(KwAutoScrollViewPager pager, Context context, Interpolator interpolator) {
        super(context, interpolator);
        this.duration = 800;
        this.pager = pager;
    }

    public void setDuration(int duration) {
        // Applies to scrolls started after the call; a scroll already in progress keeps its
        // duration.
        this.duration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    // the requested duration is ignored in favour of the configured one
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int ignoredDuration) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }
}
