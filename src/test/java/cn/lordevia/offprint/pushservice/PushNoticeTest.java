/*
 * Checks that MessageService, talking to a PushServer on localhost, posts an update notification
 * only for played books the server reports as updated. played() records books in PlaylistManager,
 * and notices() reads what the shadow NotificationManager holds. The @Before starts the PushServer
 * on the catalog of ServerTestBase's server and stores its address and port in PreferenceStore.
 * The service is created after that, and @After closes the server.
 */
package cn.lordevia.offprint.pushservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

import cn.lordevia.offprint.ServerTestBase;
import cn.lordevia.offprint.entity.ExtendedBookInfo;
import cn.lordevia.offprint.localdata.PlaylistManager;
import cn.lordevia.offprint.util.AppConstants;
import cn.lordevia.offprint.util.PreferenceStore;
import cn.lordevia.stub.PushServer;

@RunWith(RobolectricTestRunner.class)
public class PushNoticeTest extends ServerTestBase {

    private PushServer push;

    /**
     * Records a book as played with the given id, title and chapter count. It is static so that
     * PushOffTest can reuse it.
     */
    static void played(int bookId, String title, int chapters) {
        ExtendedBookInfo book = new ExtendedBookInfo();
        book.tableId = bookId;
        book.title = title;
        book.count = chapters;
        PlaylistManager.getInstance().updateTrack(book, false);
    }

    /**
     * Returns every notification posted so far through the application's NotificationManager, read
     * through its Robolectric shadow.
     */
    static List<Notification> notices() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return Shadows.shadowOf(nm).getAllNotifications();
    }

    @Before
    public void startPushServer() throws Exception {
        // The port is read back with port() instead of being fixed. The service finds it only
        // through the preference stored below.
        push = new PushServer(server.catalog(), 0);
        push.start();
        // The address and port must be in PreferenceStore before MessageService is created, which
        // is why they are set here in @Before.
        PreferenceStore.putString(AppConstants.PUSH_IP_KEY, "127.0.0.1");
        PreferenceStore.putInt(AppConstants.PUSH_PORT_KEY, push.port());
    }

    @After
    public void stopPushServer() {
        push.close();
    }

    @Test
    public void aBookWithNewChaptersGetsANoticeAndAnUpToDateOneNone() throws Exception {
        played(1001, "山海行记", 2);
        played(1003, "长安十二时辰话", 3);
        // create() runs only onCreate and sends no start command, so whatever contacts the push
        // server starts from creation.
        Robolectric.buildService(MessageService.class).create();
        waitFor(() -> !notices().isEmpty());
        // Two books are played but exactly one notice is expected: for 1001, not 1003. The server
        // must also have answered exactly once.
        assertEquals(1, notices().size());
        Notification notice = notices().get(0);
        assertEquals("你订阅的山海行记更新了2集", Shadows.shadowOf(notice).getContentText());
        assertEquals("更新通知", Shadows.shadowOf(notice).getContentTitle());
        assertEquals(1, push.answered);
    }
}
