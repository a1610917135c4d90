/*
 * Checks that the menu's night item toggles night mode both ways. Each click stores the
 * sp_night_model preference, shows or hides night_mask, and swaps the item's label.
 */
package app.adconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import cn.lordevia.offprint.R;
import cn.lordevia.offprint.Screens;
import cn.lordevia.offprint.ServerTestBase;
import cn.lordevia.offprint.view.MainActivity;
import cn.lordevia.offprint.util.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class NightModeTest extends ServerTestBase {

    @Test
    public void theMenuSwitchesNightModeOnAndOff() throws Exception {
        MainActivity main = startMain();
        // The menu button opens the MenuPopup whose content view holds the night item.
        main.findViewById(R.id.main_menu_btn).performClick();
        View menu = MenuPopup.getInstance().getContentView();
        TextView night = (TextView) menu.findViewById(R.id.menu_night);
        assertEquals("夜间模式", night.getText());
        night.performClick();
        // The default here is false, so this passes only if true was actually stored.
        assertTrue(PreferenceStore.getBoolean("sp_night_model", false));
        assertEquals(View.VISIBLE, main.findViewById(R.id.night_mask).getVisibility());
        assertEquals("日间模式", night.getText());
        night.performClick();
        // The default here is true, so this passes only if false was actually stored, not merely
        // absent.
        assertFalse(PreferenceStore.getBoolean("sp_night_model", true));
        assertEquals(View.GONE, main.findViewById(R.id.night_mask).getVisibility());
        assertEquals("夜间模式", night.getText());
    }
}
