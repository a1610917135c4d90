/*
 * Moves a SlideShowView's pager to its stored currentIndex whenever any message arrives, whatever
 * the message's what value.
 */
package cn.lordevia.ui.tool;

import android.os.Handler;
import android.os.Message;

class SlideShowHandler extends Handler {
    final SlideShowView slideShow;

    SlideShowHandler(SlideShowView slideShow) {
        this.slideShow = slideShow;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        this.slideShow.viewPager.setCurrentItem(this.slideShow.currentIndex);
    }
}
