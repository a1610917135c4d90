/*
 * Lays children out side by side and scrolls them sideways. Drags and flings change nextX under
 * the view's lock and request a layout; onLayout clamps nextX to [0, maxX], rebuilds every adapter
 * view, keeps only those in the visible window and recomputes maxX from the total width. While a
 * fling runs, each pass posts another layout request, so the scroller drives the animation frame
 * by frame.
 */
package cn.lordevia.ui.tool;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * A list that lays its adapter's views out side by side and scrolls them sideways; drags and
 * flings move nextX, and each layout pass places the visible children from it.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    protected ListAdapter adapter;
    /**
     * Read and cleared by onLayout, which then rebuilds but keeps the scroll position.
     */
    protected boolean dataChanged = false;
    /**
     * Requested scroll offset; onLayout clamps it and copies it into currentX.
     */
    protected int nextX;
    /**
     * One less than the first visible child's index: 0 visible gives -1, and no visible child
     * gives -2.
     */
    protected int leftViewIndex = -1;
    private int currentX;
    /**
     * Unbounded until the first layout measures the content, so the first clamp only removes
     * negative offsets.
     */
    private int maxX = Integer.MAX_VALUE;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private final DataSetObserver dataObserver = new ListDataObserver(this);
    /**
     * Listeners are kept in these package fields rather than passed to AdapterView.
     */
    OnItemClickListener onItemClickListener;
    OnItemLongClickListener onItemLongClickListener;
    OnItemSelectedListener onItemSelectedListener;

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureHandler(this));
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    @Override
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter newAdapter) {
        // The observer leaves the old adapter before it is swapped, so changes there stop reaching
        // this view.
        if (adapter != null) {
            adapter.unregisterDataSetObserver(dataObserver);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        reset();
    }

    @Override
    public View getSelectedView() {
        // There is no selection: getSelectedView is always null and setSelection does nothing.
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    /**
     * Shares the view's lock with onLayout and onFling; clears children and offsets and asks for a
     * new pass.
     */
    synchronized void reset() {
        leftViewIndex = -1;
        currentX = 0;
        nextX = 0;
        maxX = Integer.MAX_VALUE;
        removeAllViewsInLayout();
        requestLayout();
    }

    @Override
    protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        if (dataChanged) {
            dataChanged = false;
            // reset() zeroes currentX, so the old offset is saved and restored to nextX to keep
            // the scroll position after a data change.
            int oldX = currentX;
            reset();
            nextX = oldX;
        }
        // While a fling runs, the scroller's position replaces nextX.
        if (scroller.computeScrollOffset()) {
            nextX = scroller.getCurrX();
        }
        // Example: width 300 and children 1000 wide give maxX 700; nextX 900 becomes 700 and -50
        // becomes 0.
        nextX = Math.max(0, Math.min(nextX, maxX));
        currentX = nextX;
        // No views are recycled: each pass asks the adapter for every view with a null
        // convertView, including ones off screen.
        removeAllViewsInLayout();
        int x = 0;
        int width = getWidth();
        int first = -1;
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View child = adapter.getView(i, null, this);
            addViewInLayout(child, -1, generateDefaultLayoutParams(), true);
            // Each child gets at most the list's width and height.
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
            int w = child.getMeasuredWidth();
            // Kept only if it overlaps [currentX, currentX + width). Example: currentX 150, width
            // 300, children 100 wide: the one at 0 is dropped (100 <= 150), 100 is laid out at
            // -50, 400 at 250, and 500 is dropped (350 >= 300).
            if (x + w <= currentX || x - currentX >= width) {
                removeViewInLayout(child);
            } else {
                if (first < 0) {
                    first = i;
                }
                child.layout(x - currentX, 0, x - currentX + w, child.getMeasuredHeight());
            }
            x += w;
        }
        leftViewIndex = first - 1;
        // Content narrower than the view gives 0, so it cannot scroll.
        maxX = Math.max(0, x - width);
        // Posting another layout request keeps the fling moving until the scroller finishes.
        if (!scroller.isFinished()) {
            post(new LayoutRequester(this));
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children wrap their width and fill the height.
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The non-short-circuit | lets the gesture detector see every event, even ones a child
        // handled.
        return super.dispatchTouchEvent(ev) | gestureDetector.onTouchEvent(ev);
    }

    protected boolean onDown(MotionEvent e) {
        // A touch stops a running fling; returning true lets the detector go on to scrolls and
        // flings.
        scroller.forceFinished(true);
        return true;
    }

    protected boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        synchronized (this) {
            // Velocity is negated so a leftward fling (negative velocityX) raises the offset; the
            // fling is bounded to 0..maxX.
            scroller.fling(nextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
        }
        requestLayout();
        return true;
    }
}
