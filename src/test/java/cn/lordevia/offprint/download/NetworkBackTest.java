/*
 * Makes a chapter download fail by stopping the stub server, then restarts the server on the same
 * port and broadcasts a change to a connected Wi-Fi network, expecting the failed task to be
 * retried until it completes. The shadow connectivity manager is set before the broadcast, so any
 * receiver that reads the active network sees Wi-Fi.
 */
package cn.lordevia.offprint.download;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.URI;

import cn.lordevia.offprint.PlayerTestBase;
import cn.lordevia.offprint.R;
import cn.lordevia.stub.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class NetworkBackTest extends PlayerTestBase {

    @Test
    public void aFailedDownloadIsRetriedWhenWifiComesBack() throws Exception {
        ListView list = openBook(1002, "星河剑歌", "白羽");
        // The server is stopped before the click, so the first attempt fails.
        server.stop();
        list.getAdapter().getView(1, null, list).findViewById(R.id.download_flag).performClick();
        waitFor(() -> DownloadFacade.getInstance().getEntry(100201) != null
                && DownloadFacade.getInstance().getEntry(100201).status == TaskState.FAILED);

        // The new server takes the port from baseUrl, so the address the app already uses keeps
        // working.
        server = new ContentServer("stubs/server/catalog.json");
        server.start(URI.create(baseUrl).getPort());
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // This broadcast is the only step between the failure and the wait, so it is what has to
        // trigger the retry.
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> DownloadFacade.getInstance().getEntry(100201).status == TaskState.COMPELETED);
    }
}
