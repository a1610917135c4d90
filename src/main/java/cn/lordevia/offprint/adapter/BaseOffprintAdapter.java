/*
 * Base BaseAdapter that gives list adapters a layout inflater and resources from the main
 * activity, plus optional progress and completion reporting to a ProgressListener. Its getCount,
 * getItem and getItemId return empty defaults, which BaseListAdapter overrides.
 */
package cn.lordevia.offprint.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import cn.lordevia.offprint.callback.ProgressListener;
import cn.lordevia.offprint.view.MainActivity;

public abstract class BaseOffprintAdapter extends BaseAdapter {

    private ProgressListener progressListener;
  
    protected Activity activity;
    public boolean finished = false;

    private LayoutInflater inflater;

    public BaseOffprintAdapter() {
        // The activity is taken at construction and may be null if the main activity does not
        // exist yet.
        activity = MainActivity.Instance;
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Created on first use, and it looks the activity up again if it was null at construction.
     */
    protected LayoutInflater getInflater() {
        if (inflater == null) {
            if (activity == null) {
                activity = MainActivity.Instance;
            }
            inflater = LayoutInflater.from(activity);
        }
        return inflater;
    }

    protected Resources getResources() {
        // Uses the stored activity directly, without the second lookup that getInflater does.
        return activity.getResources();
    }

    protected void notifyProgress(int progress) {
        if (progressListener == null) {
            return;
        }

        progressListener.onProgress(progress);
    }

    @SuppressWarnings("hiding")
    public final void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
        // Runs right after the listener is stored, so a subclass can react to it.
        onCallbackSet();
    }

    protected void onCallbackSet() {

    }

    /**
     * Sets finished even when no listener is set.
     */
    protected void onFinished() {
        if (progressListener != null) {
            progressListener.onComplete();
        }
        finished = true;
    }

}
