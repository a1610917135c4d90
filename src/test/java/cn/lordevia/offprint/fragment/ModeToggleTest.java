/*
 * Checks that the mode toggle replaces the grid category screen with the list home screen and
 * saves the choice as the is_list_mode preference. Idling one second of main looper time after the
 * start and again after the click lets the fragment swap finish before the checks.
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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;

import cn.lordevia.offprint.util.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class ModeToggleTest extends ServerTestBase {

    @Test
    public void modeToggleSwapsTheHomeFragment() throws Exception {
        MainActivity main = startMain();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The start screen must be the grid CategoryFragment.
        assertNotNull(find(main, CategoryFragment.class));
        main.findViewById(R.id.asset_mode_toggle).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNotNull(find(main, HomeFragment.class));
        // The two fragments must not be found together after the swap.
        assertNull(find(main, CategoryFragment.class));
        assertTrue(PreferenceStore.getBoolean("is_list_mode", false));
    }
}
