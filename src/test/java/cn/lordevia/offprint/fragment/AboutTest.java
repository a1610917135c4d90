/*
 * Opens the about screen from the main menu and checks its version line. It then waits for the
 * server's getPolicy switch to load, opens the privacy policy and waits for the policy text to
 * arrive from the server.
 */
package cn.lordevia.offprint.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.adconfig.MenuPopup;
import cn.lordevia.offprint.R;
import cn.lordevia.offprint.Screens;
import cn.lordevia.offprint.ServerTestBase;
import cn.lordevia.offprint.util.UmengAnalytics;
import cn.lordevia.offprint.view.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class AboutTest extends ServerTestBase {

    @Test
    public void aboutShowsTheVersionAndThePolicyComesFromTheServer() throws Exception {
        MainActivity main = startMain();
        main.findViewById(R.id.main_menu_btn).performClick();
        MenuPopup.getInstance().getContentView().findViewById(R.id.menu_feedback).performClick();
        ShadowLooper.idleMainLooper();
        AboutFragment about = Screens.find(main, AboutFragment.class);
        // The version line is compared exactly, spaces and parentheses included.
        assertEquals("听书 2.8.0.1 ( Android )", ((TextView) about.getView().findViewById(R.id.about_version)).getText());

        // The remote switch getPolicy is "1" on the server; once it is known, the policy shows.
        UmengAnalytics.loadCachedOrRequest("getPolicy", "0");
        waitFor(() -> "1".equals(UmengAnalytics.loadCachedOrRequest("getPolicy", "0")));
        // The menu button is clicked again before the second entry is picked from the shared
        // popup.
        main.findViewById(R.id.main_menu_btn).performClick();
        MenuPopup.getInstance().getContentView().findViewById(R.id.menu_update_version2).performClick();
        // The fragment, its text view and the server text can each arrive later, so each one is
        // checked for null in turn.
        waitFor(() -> Screens.find(main, PrivacyPolicyFragment.class) != null && Screens.find(main, PrivacyPolicyFragment.class).contentText != null
                && Screens.find(main, PrivacyPolicyFragment.class).contentText.getText().toString().startsWith("本应用只在本机保存收听历史与下载。"));
    }
}
