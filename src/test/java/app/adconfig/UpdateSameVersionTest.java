/*
 * Checks that the app offers no update when the served catalog offers version code 2801. After
 * start-up the update manager reports 2801, the menu's update entry stays hidden, and an explicit
 * check ends in the up-to-date toast with no dialog.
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
import org.robolectric.shadows.ShadowAlertDialog;

import cn.lordevia.offprint.util.UpdateManager;

@RunWith(RobolectricTestRunner.class)
public class UpdateSameVersionTest extends ServerTestBase {

    @Test
    public void theInstalledVersionIsNotOffered() throws Exception {
        // Changed before the main screen starts, so the version the app fetches during start-up is
        // already 2801.
        server.catalog().getJSONObject("version").put("versionCode", 2801);
        MainActivity main = startMain();
        waitFor(() -> UpdateManager.getInstance().getLatestVersionCode() == 2801);
        main.findViewById(R.id.main_menu_btn).performClick();
        assertEquals(View.GONE, MenuPopup.getInstance().getContentView().findViewById(R.id.menu_update_version).getVisibility());
        UpdateManager.getInstance().checkUpdate(new UpdateCheckListener(MenuPopup.getInstance()));
        // The toast says the app is already at the newest version. String.valueOf turns a missing
        // toast into the text "null", so the condition stays false instead of throwing.
        waitFor(() -> "当前已经是最新版本啦".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // No alert dialog may have been shown at any point in the test.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }
}
