/*
 * Reference-counts a bitmap drawable by how many views display it and how many caches hold it. It
 * recycles the bitmap once both counts reach zero or below. Recycling is enabled only after the
 * drawable has been cached at least once.
 */
package cn.lordevia.ui.tool;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class RecyclingBitmapDrawable extends BitmapDrawable {

    private static final String LOG_TAG = com.nostra13.universalimageloader.core.ImageLoader.TAG;

    private int displayRefs = 0;
    private int cacheRefs = 0;
    protected boolean recycleEnabled;

    public RecyclingBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    private synchronized void recycleIfUnused() {
        // For example, cached once and displayed once: removing it from the view alone keeps the
        // bitmap, and removing it from the cache too recycles it.
        if (displayRefs <= 0 && cacheRefs <= 0 && this.recycleEnabled && hasLiveBitmap()) {
            this.getBitmap().recycle();
        }
    }

    private synchronized boolean hasLiveBitmap() {
        final Bitmap bitmap = getBitmap();
        return bitmap != null && !bitmap.isRecycled();
    }

    public void markDisplayed(boolean isDisplayed) {
        synchronized (this) {
            if (isDisplayed) {
                displayRefs++;
            } else {
                displayRefs--;
            }
        }
        // The check runs after the counter lock is released; recycleIfUnused takes the lock again
        // itself.
        recycleIfUnused();
    }

    public void markCached(boolean isCached) {
        synchronized (this) {
            if (isCached) {
                cacheRefs++;
                this.recycleEnabled = true;
            } else {
                cacheRefs--;
            }
        }
        recycleIfUnused();
    }

}
