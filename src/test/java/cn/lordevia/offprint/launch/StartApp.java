/*
 * Starts a local ContentServer from the catalog file and writes its URL into the default shared
 * preferences under ApiUrls.PREF_SERVER_URL. This happens before any activity is built.
 * WelcomeActivity is then built and given simulated time to finish. The Intent it started is used
 * to build MainActivity by hand. After about three seconds of loading, the window is rendered into
 * a bitmap.
 */
package cn.lordevia.offprint.launch;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import cn.lordevia.offprint.api.ApiUrls;
import cn.lordevia.offprint.view.MainActivity;
import cn.lordevia.offprint.view.WelcomeActivity;
import cn.lordevia.stub.ContentServer;

/**
 * Starts the app in its host (README): the stand-in server on this machine, the launcher activity
 * as Android would start it, the main screen once the splash is over, then a screenshot of it in
 * target/screenshot.png. Kept out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        ContentServer server = new ContentServer("stubs/server/catalog.json");
        String url = server.start(0);
        // commit() writes synchronously, so the URL is stored before WelcomeActivity is built.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(ApiUrls.PREF_SERVER_URL, url).commit();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // This runs four seconds of the welcome screen's delayed main-looper work. Robolectric
        // records an activity start but does not launch it. The recorded Intent is therefore taken
        // from the shadow and passed to buildActivity.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        Intent next = Shadows.shadowOf(welcome).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        // Thirty rounds of 100 ms real sleep plus 100 ms of looper time give background work about
        // three seconds. The callbacks that work posts to the main thread also get to run.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // The decor view is measured and laid out by hand at exactly 720x1280, so the drawing
        // matches the bitmap size whatever the emulated screen is.
        View root = main.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshot.png");
        try (FileOutputStream os = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("screenshot: " + out.getAbsolutePath() + " (server " + url + ")");
        server.stop();
    }
}
