/*
 * Checks that when sp_push_service_control is stored as false, creating MessageService gets no
 * answer from the push server and posts no notification. This holds even though a played book is
 * recorded.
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
public class PushOffTest extends ServerTestBase {

    @Test
    public void withPushOffNothingIsSent() throws Exception {
        PushServer push = new PushServer(server.catalog(), 0);
        push.start();
        PreferenceStore.putString(AppConstants.PUSH_IP_KEY, "127.0.0.1");
        PreferenceStore.putInt(AppConstants.PUSH_PORT_KEY, push.port());
        // The flag is stored before create(), together with the address and port, so it is in
        // place when the service starts.
        PreferenceStore.putBoolean("sp_push_service_control", false);
        PushNoticeTest.played(1001, "山海行记", 2);
        Robolectric.buildService(MessageService.class).create();
        // No event signals that nothing happened, so the test sleeps a fixed 1.5 s to give any
        // reply or notice time to arrive before asserting there was none.
        Thread.sleep(1500);
        assertEquals(0, push.answered);
        assertTrue(PushNoticeTest.notices().isEmpty());
        push.close();
    }
}
