/*
 * Checks that picking the 30-minute option on the sleep-mode screen sets the shared HeadsetFlags
 * fields and then removes the screen from the activity.
 */
package cn.lordevia.offprint.fragment;

import static cn.lordevia.offprint.Screens.find;
import static cn.lordevia.offprint.Screens.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import cn.lordevia.offprint.R;
import cn.lordevia.offprint.ServerTestBase;
import cn.lordevia.offprint.view.MainActivity;
import cn.lordevia.offprint.util.HeadsetFlags;
import app.adconfig.FragmentNavigator;

@RunWith(RobolectricTestRunner.class)
public class SleepModeTest extends ServerTestBase {

    @Test
    public void sleepChoiceSetsTheTimer() throws Exception {
        MainActivity main = startMain();
        SleepModeFragment sleep = new SleepModeFragment();
        FragmentNavigator.pushFragment(R.id.container, sleep);
        ShadowLooper.idleMainLooper();
        // The flags are read right after the click, before any further idling, so the click itself
        // must set them.
        sleep.getView().findViewById(R.id.sleep_by_local_time30).performClick();
        assertEquals(30, HeadsetFlags.SLEEP_TIME_MODE);
        // A time choice leaves SLEEP_CHP_MODE at -1, while the mode and the time left both become
        // 30.
        assertEquals(-1, HeadsetFlags.SLEEP_CHP_MODE);
        assertEquals(30, HeadsetFlags.SLEEP_TIME_LEFT);
        // The fragment is expected to be gone only after this idle, so whatever closes the screen
        // runs as posted main-thread work.
        ShadowLooper.idleMainLooper();
        assertNull(find(main, SleepModeFragment.class));
    }
}
