/*
 * Keeps one shared five-thread pool in a static field that prepare creates and shutdown stops;
 * execute and submit hand tasks to whichever pool is current, so prepare must run first.
 */
package com.selvezo.dlna.moudle.util;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ThreadUtils {
    private static ExecutorService executor = null;

    public static synchronized void prepare() {
        if (null == executor || executor.isShutdown()) {
            // 固定5个线程的线程池
            executor = Executors.newFixedThreadPool(5);
        }
    }

    public static synchronized void shutdown() {
        if (null != executor) {
            if (!executor.isShutdown()) {
                executor.shutdown();
            }
            // Clearing the field lets a later prepare build a new pool.
            executor = null;
        }
    }

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public static Future<?> submit(Callable<?> callable) {
        return executor.submit(callable);
    }
}
