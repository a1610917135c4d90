package cn.lordevia.offprint.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background pools: network requests, and other work such as local files.
 */
public final class TaskRunner {

    /**
     * At most four requests run at once; further tasks wait in an unbounded queue. The threads are
     * never shut down.
     */
    private static final ExecutorService NET = Executors.newFixedThreadPool(4);
    private static final ExecutorService NORMAL = Executors.newFixedThreadPool(2);

    public static void submit(TaskType type, Runnable task) {
        (type == TaskType.NET ? NET : NORMAL).execute(task);
    }
}
