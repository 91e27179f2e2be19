/*
 * Holds one process-wide thread pool behind a lazily created singleton: getInstance builds it on
 * first use with double-checked locking on the class, and execute hands each Runnable to it.
 */
package com.fenrovan.utility;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {

    private ThreadPoolExecutor executor = null;
    /**
     * volatile so the double-checked locking never publishes a partly built instance.
     */
    private static volatile TaskExecutor instance;
    private static final int CORE_POOL_SIZE = 5;
    private static final int MAX_POOL_SIZE = 8;
    private static final int KEEP_ALIVE_SECONDS = 0;


    private TaskExecutor() {
        LinkedBlockingDeque<Runnable> taskQueue = new LinkedBlockingDeque<>();
        // The queue is unbounded, so at most 5 threads ever run: a sixth task waits in the queue
        // instead of starting a thread, and the maximum of 8 and the zero keep-alive never come
        // into play.
        executor = new ThreadPoolExecutor(
                CORE_POOL_SIZE,
                MAX_POOL_SIZE,
                KEEP_ALIVE_SECONDS,
                TimeUnit.SECONDS,
                taskQueue
        );
    }

    public static TaskExecutor getInstance() {
        if (instance == null) {
            synchronized (TaskExecutor.class) {
                if (instance == null) {
                    instance = new TaskExecutor();
                }
            }
        }
        return instance;
    }

    public final void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    private void shutdown() {
        executor.shutdown();
    }
}
