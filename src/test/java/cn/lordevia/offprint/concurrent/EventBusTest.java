/*
 * Checks how the event bus delivers a notify task to the listeners registered for one event type.
 * Each listener records its name, the type it received and whether it ran on the main looper into
 * a shared list. The After method unregisters every listener the test built, so the singleton bus
 * keeps none of them between tests. A post from a worker thread is deferred to the main looper,
 * while notifyObservers delivers at once.
 */
package cn.lordevia.offprint.concurrent;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import cn.lordevia.offprint.listener.DownloadType;
import cn.lordevia.offprint.listener.TypeListener;

@RunWith(RobolectricTestRunner.class)
public class EventBusTest {

    /**
     * Calls in arrival order, each in the form name, type, thread, for example "b8@main".
     */
    private final List<String> calls = new ArrayList<String>();
    /**
     * Every listener the test built, so unregisterAll can remove all of them after each test.
     */
    private final List<TypeListener> registered = new ArrayList<TypeListener>();

    private TypeListener listener(final String name) {
        TypeListener l = new DownloadType() {
            @Override
            public void onTypeChanged(int type) {
                calls.add(name + type + (Looper.myLooper() == Looper.getMainLooper() ? "@main" : "@other"));
            }
        };
        registered.add(l);
        return l;
    }

    /**
     * A task that passes its type to the listener held in the inherited current field.
     */
    static final class TypeTask extends NotifyTask<TypeListener> {
        final int type;

        TypeTask(int type) {
            this.type = type;
        }

        @Override
        public void execute() {
            current.onTypeChanged(type);
        }
    }

    @After
    public void unregisterAll() {
        for (TypeListener l : registered) {
            EventBus.getInstance().unregister(EventType.OBSERVER_PLAYLIST, l);
        }
    }

    @Test
    public void postReachesObserversInOrderOnMainThreadOnce() throws Exception {
        TypeListener a = listener("a");
        EventBus.getInstance().register(EventType.OBSERVER_PLAYLIST, a);
        EventBus.getInstance().register(EventType.OBSERVER_PLAYLIST, listener("b"));
        // Registering a a second time must not add a second delivery, because the expected output
        // lists a only once.
        EventBus.getInstance().register(EventType.OBSERVER_PLAYLIST, a);
        Thread worker = new Thread(() -> EventBus.getInstance().post(EventType.OBSERVER_PLAYLIST, new TypeTask(1)));
        worker.start();
        worker.join();
        // Nothing has been delivered yet: the post from the worker only queued the work on the
        // main looper.
        assertEquals(0, calls.size());
        ShadowLooper.idleMainLooper();
        // Delivery follows the order of first registration, and both calls ran on the main looper.
        assertEquals("[a1@main, b1@main]", calls.toString());
    }

    @Test
    public void unregisterStopsDeliveryAndNotifyRunsAtOnce() {
        TypeListener a = listener("a");
        EventBus.getInstance().register(EventType.OBSERVER_PLAYLIST, a);
        EventBus.getInstance().register(EventType.OBSERVER_PLAYLIST, listener("b"));
        EventBus.getInstance().unregister(EventType.OBSERVER_PLAYLIST, a);
        // No looper idling comes before the assert, so this call has to deliver at once, and the
        // unregistered a receives nothing.
        EventBus.getInstance().notifyObservers(EventType.OBSERVER_PLAYLIST, new TypeTask(8));
        assertEquals("[b8@main]", calls.toString());
    }
}
