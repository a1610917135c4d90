/*
 * Pauses the Universal Image Loader singleton while an AbsListView scrolls and resumes it when the
 * list comes to rest, then forwards every scroll event to an optional wrapped listener. The two
 * flags pick which motions pause loading: a touch-driven scroll, a fling, or both. The
 * constructors without flags enable both.
 */
package cn.lordevia.ui.tool;

import android.widget.AbsListView;

public class PauseOnScrollListener implements AbsListView.OnScrollListener {

    private com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();

    private final boolean pauseOnScroll;
    private final boolean pauseOnFling;
    private final AbsListView.OnScrollListener scrollListener;

    public PauseOnScrollListener() {
        this(true, true, null);
    }

    public PauseOnScrollListener(AbsListView.OnScrollListener scrollListener) {
        this(true, true, scrollListener);
    }

    public PauseOnScrollListener(boolean pauseOnScroll, boolean pauseOnFling) {
        this(pauseOnScroll, pauseOnFling, null);
    }

    public PauseOnScrollListener(boolean pauseOnScroll, boolean pauseOnFling, AbsListView.OnScrollListener scrollListener) {
        this.pauseOnScroll = pauseOnScroll;
        this.pauseOnFling = pauseOnFling;
        this.scrollListener = scrollListener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any exception from the loader or the wrapped listener is caught and dropped, so the
        // wrapped listener misses the call if the loader throws first.
        try {
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    // Idle always resumes, even when neither flag caused a pause.
                    imageLoader.resume();
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    if (pauseOnScroll) {
                        imageLoader.pause();
                    }
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    if (pauseOnFling) {
                        imageLoader.pause();
                    }
                    break;
            }
            // The wrapped listener is called after the pause or resume step.
            if (scrollListener != null) {
                scrollListener.onScrollStateChanged(view, scrollState);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Scroll positions go only to the wrapped listener; loading is not touched here.
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
