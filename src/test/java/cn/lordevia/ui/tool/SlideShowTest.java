package cn.lordevia.ui.tool;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.lordevia.offprint.ServerTestBase;

@RunWith(RobolectricTestRunner.class)
public class SlideShowTest extends ServerTestBase {

    @Test
    public void aSlideShowOfThreeImagesMovesOnAndStops() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SlideShowView show = new SlideShowView(activity);
        // Three addresses give pages 0 to 2; the wrap-around check below needs the show stopped on
        // page 2, the last one.
        show.setImageUrls(new String[] {baseUrl + "/img/cover?bookId=1001",
                baseUrl + "/img/cover?bookId=1002", baseUrl + "/img/category"});
        activity.setContentView(show);
        // The pager can still be null right after setContentView, and every step below reads it.
        waitFor(() -> show.viewPager != null);
        // Stopping a show that never started does nothing.
        show.stop();
        show.start();
        waitFor(() -> show.viewPager.getCurrentItem() == 1);
        show.stop();
        // Started again after a stop, it moves on again.
        show.start();
        waitFor(() -> show.viewPager.getCurrentItem() == 2);
        // Stopped so that only the calls on the listener below move the page away from 2.
        show.stop();
        // A drag on the last page that goes idle without settling wraps around to the first.
        LoopPageChangeListener loop = new LoopPageChangeListener(show);
        loop.onPageScrollStateChanged(ViewPager.SCROLL_STATE_DRAGGING);
        loop.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
        assertEquals(0, show.viewPager.getCurrentItem());
    }
}
