/*
 * Translates gestures detected on a HorizontalListView into its scrolling and item callbacks. Down
 * and fling events go straight back to the list view. Scroll distance is added to its nextX,
 * followed by a layout request. Taps and long presses are hit-tested against each visible child in
 * screen coordinates, and a hit child's adapter position is leftViewIndex + 1 + child index, which
 * the list's click, selected and long-click listeners receive.
 */
package cn.lordevia.ui.tool;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

class GestureHandler extends GestureDetector.SimpleOnGestureListener {

    final HorizontalListView listView;

    GestureHandler(HorizontalListView listView) {
        this.listView = listView;
    }

    /**
     * Builds the child's on-screen bounds from getLocationOnScreen plus its size and tests the
     * event's raw point, so no coordinate conversion between parent and child is needed.
     */
    private boolean isEventInView(MotionEvent event, View view) {
        Rect viewRect = new Rect();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int right = view.getWidth() + left;
        int top = location[1];
        viewRect.set(left, top, right, view.getHeight() + top);
        return viewRect.contains((int) event.getRawX(), (int) event.getRawY());
    }

    @Override
    public boolean onDown(MotionEvent event) {
        return this.listView.onDown(event);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return this.listView.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public void onLongPress(MotionEvent event) {
        int childCount = this.listView.getChildCount();

        for (int i = 0; i < childCount; ++i) {
            View child = this.listView.getChildAt(i);
            if (this.isEventInView(event, child)) {
                if (this.listView.onItemLongClickListener != null) {
                    AdapterView.OnItemLongClickListener listener = this.listView.onItemLongClickListener;
                    HorizontalListView parent = this.listView;
                    // Child 0 sits one past leftViewIndex; for example, leftViewIndex 4 and child
                    // 2 give position 7.
                    int position = parent.leftViewIndex + 1 + i;
                    parent = this.listView;
                    listener.onItemLongClick(parent, child, position, parent.adapter.getItemId(this.listView.leftViewIndex + 1 + i));
                }
                // Stops at the first child under the touch, whether or not a listener is set.
                break;
            }
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // nextX is changed under the list view's lock, the same lock ListDataObserver holds when
        // setting dataChanged.
        synchronized (this.listView) {
            // distanceX is the previous x minus the current x, so dragging the finger left
            // increases nextX.
            this.listView.nextX += (int) distanceX;
        }

        this.listView.requestLayout();
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        for (int i = 0; i < this.listView.getChildCount(); ++i) {
            View child = this.listView.getChildAt(i);
            if (this.isEventInView(event, child)) {
                if (this.listView.onItemClickListener != null) {
                    AdapterView.OnItemClickListener clickListener = this.listView.onItemClickListener;
                    HorizontalListView parent = this.listView;
                    int position = parent.leftViewIndex + 1 + i;
                    parent = this.listView;
                    clickListener.onItemClick(parent, child, position, parent.adapter.getItemId(this.listView.leftViewIndex + 1 + i));
                }

                // Selection is reported for the same child and position right after the click.
                if (this.listView.onItemSelectedListener != null) {
                    AdapterView.OnItemSelectedListener selectedListener = this.listView.onItemSelectedListener;
                    HorizontalListView selectedParent = this.listView;
                    int selectedPosition = selectedParent.leftViewIndex + 1 + i;
                    selectedParent = this.listView;
                    selectedListener.onItemSelected(selectedParent, child, selectedPosition, selectedParent.adapter.getItemId(this.listView.leftViewIndex + 1 + i));
                }
                break;
            }
        }

        // Returns true even when no child was hit.
        return true;
    }
}
