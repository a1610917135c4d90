/*
 * Checks the update flow against the test server. The background check started by onCreate must
 * store version 2802, which makes the menu's update item visible. Clicking it shows a dialog
 * titled with the version name; accepting it downloads the APK to the update_2802 path, then the
 * installer activity is started.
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
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

import cn.lordevia.offprint.api.ApkDownloader;
import cn.lordevia.offprint.util.UpdateManager;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest extends ServerTestBase {

    @Test
    public void aNewerVersionIsOfferedAndItsApkDownloaded() throws Exception {
        MainActivity main = startMain();
        // checkUpdate(null) in onCreate runs on the network pool, so the test waits for its stored
        // result.
        waitFor(() -> UpdateManager.getInstance().getLatestVersionCode() == 2802);
        main.findViewById(R.id.main_menu_btn).performClick();
        View item = MenuPopup.getInstance().getContentView().findViewById(R.id.menu_update_version);
        assertEquals(View.VISIBLE, item.getVisibility());
        item.performClick();
        // The dialog appears later, not during the click, so it is awaited.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本 V2.8.0.2", Shadows.shadowOf(dialog).getTitle());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // UpdateManager names the APK "update_" plus the latest version code, giving update_2802.
        File apk = new File(ApkDownloader.apkPath("update_2802"));
        // The install intent starts only after the download completes, so the file checks below
        // come after this wait.
        waitFor(() -> Shadows.shadowOf(main.getApplication()).peekNextStartedActivity() != null);
        assertEquals(20480, apk.length());
        byte[] bytes = Files.readAllBytes(apk.toPath());
        // (byte) (100 * 31 + 7) is 3107 truncated to 35, the value expected at offset 100.
        assertEquals((byte) (100 * 31 + 7), bytes[100]);
        Intent install = Shadows.shadowOf(main.getApplication()).getNextStartedActivity();
        // The installer is opened with ACTION_VIEW and the package-archive MIME type.
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}
