/*
 * Lets a view be dragged with one finger inside the display, saves where it was dropped, and
 * reports a tap when the finger barely moved. A down records the raw start point. Each move shifts
 * the view by the raw change since the previous event and clamps it to the screen. An up stores
 * the view's top and left under SP_DRAG_Y and SP_DRAG_X, then decides whether to call onTap, the
 * only method a subclass must supply.
 */
package cn.lordevia.ui.tool;

import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import cn.lordevia.offprint.App;
import cn.lordevia.offprint.util.PreferenceStore;

/**
 * 拖动监听
 * 
 */
public abstract class DraggableTouchListener implements View.OnTouchListener {
    private int screenWidth;
    private int usableHeight;
    private int lastX;
    private int lastY;
    private int downX;
    private int downY;
    public static final String SP_DRAG_X = "sp_dragX";
    public static final String SP_DRAG_Y = "sp_dragY";
    DisplayMetrics metrics;

    public DraggableTouchListener() {
        this.metrics = App.getInstance().getResources().getDisplayMetrics();
        this.screenWidth = this.metrics.widthPixels;
        // The display size is read once, at construction, and the lower limit is set 50 pixels
        // above the display height.
        this.usableHeight = this.metrics.heightPixels - 50;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            this.lastX = (int) event.getRawX();
            this.lastY = (int) event.getRawY();
            downX = lastX;
            downY = lastY;
            break;

        case MotionEvent.ACTION_MOVE:
            int dx = (int) event.getRawX() - lastX;
            int dy = (int) event.getRawY() - lastY;

            int l = v.getLeft() + dx;
            int b = v.getBottom() + dy;
            int r = v.getRight() + dx;
            int t = v.getTop() + dy;

            // Each clamp moves the opposite edge too, so the view keeps its size. Example: screen
            // 1080 wide, view 200 wide, l = 950 gives r = 1150, which is clamped to r = 1080 and l
            // = 880.
            if (l < 0) {
                l = 0;
                r = l + v.getWidth();
            }
            if (t < 0) {
                t = 0;
                b = t + v.getHeight();
            }

            if (r > screenWidth) {
                r = screenWidth;
                l = r - v.getWidth();
            }
            if (b > usableHeight) {
                b = usableHeight;
                t = b - v.getHeight();
            }

            v.layout(l, t, r, b);

            // Raw coordinates are used because the view moves under the finger, so view-relative
            // coordinates would shift with every layout.
            this.lastX = (int) event.getRawX();
            this.lastY = (int) event.getRawY();
            v.postInvalidate();
            break;

        case MotionEvent.ACTION_UP:
            int top = v.getTop();
            int left = v.getLeft();

            PreferenceStore.putInt(SP_DRAG_Y, top);
            PreferenceStore.putInt(SP_DRAG_X, left);

            // lastX and lastY only change on moves, so this compares the down point with the last
            // move point. A shift of 5 pixels or more on either axis counts as a drag and skips
            // onTap.
            if (Math.abs(this.downX - this.lastX) >= 5
                    || Math.abs(this.downY - this.lastY) >= 5) {
                break;
            }
            onTap();

            break;
        }

        // Every event is consumed, so the view's own click handling never sees these gestures.
        return true;
    }

    /**
     * 单击事件
     */
    public abstract void onTap();
}
