package cn.lordevia.offprint;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import cn.lordevia.offprint.api.ApiUrls;
import cn.lordevia.offprint.cache.CacheManager;
import cn.lordevia.offprint.util.PreferenceStore;
import cn.lordevia.offprint.view.MainActivity;
import cn.lordevia.stub.ContentServer;

/** Starts the stand-in content server and points the app at it, with an empty response cache. */
public abstract class ServerTestBase {

    protected ContentServer server;
    protected String baseUrl;

    @Before
    public void startServer() throws Exception {
        server = new ContentServer("stubs/server/catalog.json");
        baseUrl = server.start(0);
        // The app keeps its preferences and cache folder in statics, which outlive one test.
        PreferenceStore.putString(ApiUrls.PREF_SERVER_URL, baseUrl);
        // Without this, a test would see responses cached by earlier tests.
        CacheManager.getInstance().cleanAll();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper while background work goes on, until the condition holds (10 s at most). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Each round idles 50 ms of looper time and then sleeps 50 ms of real time, so background
        // threads can progress. The condition is checked right after idling.
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("condition not met in time");
    }

    protected static MainActivity startMain() {
        // visible() attaches the window, so views can report isShown(), which clickText requires.
        return Robolectric.buildActivity(MainActivity.class).setup().visible().get();
    }
}
