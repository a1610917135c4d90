package cn.lordevia.offprint.concurrent;

import android.os.Handler;
import android.os.Looper;

import cn.lordevia.offprint.App;

import java.util.ArrayList;

/**
 * Observer bus of the app. Observers are kept per EventType in registration order, each once;
 * NotifyTasks run on the main thread and visit them in that order.
 */
public class EventBus {

    /** Set while the app shuts down: tasks then skip their observers. */
    public static boolean stopped = false;

    /**
     * One list per EventType, indexed by ordinal; the static block below creates one list for each
     * constant.
     */
    public static final ArrayList<ArrayList<Observer>> observers = new ArrayList<ArrayList<Observer>>();

    static {
        for (int i = 0; i < EventType.values().length; i++) {
            observers.add(new ArrayList<Observer>());
        }
    }

    private static final EventBus instance = new EventBus();

    public static EventBus getInstance() {
        return instance;
    }

    private static Handler handler() {
        return App.getMainHandler();
    }

    /** Adds the observer unless it is there already. Call on the main thread. */
    public void register(EventType type, Observer observer) {
        ArrayList<Observer> list = observers.get(type.ordinal());
        if (observer != null && !list.contains(observer)) {
            list.add(observer);
            // register and unregister both update MessageManager, keeping its group in step with
            // this list.
            MessageManager.incrementGroup(type.ordinal());
        }
    }

    public void unregister(EventType type, Observer observer) {
        ArrayList<Observer> list = observers.get(type.ordinal());
        int i = list.indexOf(observer);
        if (i >= 0) {
            list.remove(i);
            // Passes the observer's index from before the removal.
            MessageManager.decrementGroup(type.ordinal(), i);
        }
    }

    /** Runs the task for every observer of the type, later, on the main thread. */
    public void post(EventType type, NotifyTask<?> task) {
        // observerId selects the group of observers that the task visits.
        task.observerId = type;
        handler().post(task);
    }

    /** Runs the task for every observer of the type and returns when it is done. */
    public void notifyObservers(EventType type, NotifyTask<?> task) {
        task.observerId = type;
        runAndWait(task);
    }

    public void post(OneShotTask task) {
        handler().post(task);
    }

    public void postDelayed(int delayMs, OneShotTask task) {
        handler().postDelayed(task, delayMs);
    }

    private static void runAndWait(NotifyTask<?> task) {
        // On the main thread the task runs at once, because waiting there would block the very
        // thread that has to run it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
            return;
        }
        // The task is posted while its lock is held, so a notify under that lock cannot arrive
        // before wait() releases it.
        synchronized (task) {
            task.waiting = true;
            handler().post(task);
            try {
                task.wait();
            } catch (InterruptedException e) {
                // Restores the interrupt flag. The method can then return before the task has run.
                Thread.currentThread().interrupt();
            }
        }
    }
}
