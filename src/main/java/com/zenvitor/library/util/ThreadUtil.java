/*
 * Holds one process-wide Handler, a cached thread pool and a scheduled pool of five core threads,
 * all created by init. Every wrapper returns without doing anything if init has not run, so tasks
 * are dropped rather than failing. The Handler is built with no Looper argument, so it binds to
 * the thread that calls init, and posted runnables run on that thread.
 */
package com.zenvitor.library.util;

import android.os.Handler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ThreadUtil {

    private static Handler handler;

    private static ExecutorService mExecutorService;

    private static ScheduledExecutorService mScheduledExecutorService;

    private static final int corePoolSize = 5;

    public static void init() {
        handler = new Handler();
        // The cached pool makes new threads as needed and reuses idle ones, so execute never
        // queues a task behind others.
        mExecutorService = Executors.newCachedThreadPool();
        mScheduledExecutorService = Executors.newScheduledThreadPool(corePoolSize);
    }

    public static Handler getHandler() {
        return handler;
    }

    public static ExecutorService getExecutorService() {
        return mExecutorService;
    }

    public static ScheduledExecutorService getScheduledExecutorService() {
        return mScheduledExecutorService;
    }

    public static void post(Runnable runnable) {
        // Before init, the runnable is ignored.
        if(handler == null) {
            return;
        }
        handler.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        if(handler == null) {
            return;
        }
        handler.postDelayed(runnable, delayMillis);
    }

    public static void removeCallbacks(Runnable runnable) {
        if(handler == null) {
            return;
        }
        handler.removeCallbacks(runnable);
    }

    public static void execute(Runnable runnable) {
        if(mExecutorService == null) {
            return;
        }
        mExecutorService.execute(runnable);
    }

    /**
     * No ScheduledFuture is returned, so a scheduled task cannot be cancelled through this
     * wrapper.
     */
    public static void schedule(Runnable runnable, long delay, TimeUnit unit) {
        if(mScheduledExecutorService == null) {
            return;
        }
        mScheduledExecutorService.schedule(runnable, delay, unit);
    }
}
