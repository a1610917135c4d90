package cn.lordevia.ui.tool;

import android.app.Activity;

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
        show.setImageUrls(new String[] {baseUrl + "/img/cover?bookId=1001",
                baseUrl + "/img/cover?bookId=1002", baseUrl + "/img/category"});
        activity.setContentView(show);
        waitFor(() -> show.viewPager != null);
        show.start();
        waitFor(() -> show.viewPager.getCurrentItem() == 1);
        show.stop();
    }
}
