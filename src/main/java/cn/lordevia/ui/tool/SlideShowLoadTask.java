/*
 * Runs a background step for a SlideShowView and builds its views on the main thread when that
 * step reports success.
 */
package cn.lordevia.ui.tool;

import android.os.AsyncTask;

class SlideShowLoadTask extends AsyncTask<String, Integer, Boolean> {
    final SlideShowView slideShow;

    SlideShowLoadTask(SlideShowView slideShow) {
        this.slideShow = slideShow;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            // Reports success directly, so onPostExecute goes on to call initViews.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (result) {
            this.slideShow.initViews(this.slideShow.context);
        }

    }
}
