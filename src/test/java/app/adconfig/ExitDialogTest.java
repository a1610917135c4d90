/*
 * Robolectric tests of back on the main screen's root: it shows the in-layout kw_dialog asking to
 * quit. Cancel hides it and keeps the service connected, while confirm disconnects it. A recreated
 * activity must show the dialog in its own layout.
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import cn.lordevia.offprint.R;
import cn.lordevia.offprint.Screens;
import cn.lordevia.offprint.ServerTestBase;
import cn.lordevia.offprint.view.MainActivity;
import cn.lordevia.offprint.service.KwService;

@RunWith(RobolectricTestRunner.class)
public class ExitDialogTest extends ServerTestBase {

    @Test
    public void backOnTheRootScreenAsksBeforeQuitting() throws Exception {
        MainActivity main = startMain();
        View dialog = main.findViewById(R.id.kw_dialog);
        // At the root, back opens the dialog rather than closing the activity.
        main.onBackPressed();
        assertEquals(View.VISIBLE, dialog.getVisibility());
        assertEquals("您确定要退出么？", ((TextView) dialog.findViewById(R.id.dialog_content)).getText());
        Screens.clickText(dialog, "取消");
        // Cancel hides the dialog and leaves the service connected.
        assertEquals(View.GONE, dialog.getVisibility());
        assertTrue(KwService.isConnected());
        main.onBackPressed();
        Screens.clickText(dialog, "确定");
        // Gives delayed main-thread work up to 100 ms so the disconnect after confirming has run.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertFalse(KwService.isConnected());
    }

    @Test
    public void aRecreatedMainScreenAsksInItsOwnDialog() throws Exception {
        // setup() and visible() take the activity through creation to a shown window.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        controller.get().onBackPressed();
        Screens.clickText(controller.get().findViewById(R.id.kw_dialog), "取消");
        // recreate() builds a new activity instance; the check below is made on controller.get(),
        // the new one.
        controller.recreate();
        MainActivity main = controller.get();
        main.onBackPressed();
        assertEquals(View.VISIBLE, main.findViewById(R.id.kw_dialog).getVisibility());
    }
}
