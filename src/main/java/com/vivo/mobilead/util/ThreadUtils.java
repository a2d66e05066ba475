package com.vivo.mobilead.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the ad helpers' work in order on one background (daemon) thread.
 */
public final class ThreadUtils {
    /**
     * One thread, so tasks run one at a time in the order given.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "vivo_ad_worker_thread");
        // A daemon thread, so queued work does not keep the process from exiting.
        thread.setDaemon(true);
        return thread;
    });

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
