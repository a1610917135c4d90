/*
 * Drives auto-scrolling of a KwAutoScrollViewPager: each message whose what is 0 advances the
 * pager one page and then schedules the next tick using the pager's interval.
 */
package cn.lordevia.ui.tool;

import android.os.Handler;
import android.os.Message;

class AutoScrollHandler extends Handler {
    final KwAutoScrollViewPager pager;

    AutoScrollHandler(KwAutoScrollViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.what == 0) {
            this.pager.scrollToNext();
            this.pager.scheduleDelayed(this.pager.interval);
        }

    }
}
