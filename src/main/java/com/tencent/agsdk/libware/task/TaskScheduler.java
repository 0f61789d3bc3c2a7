package com.tencent.agsdk.libware.task;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs background tasks off the main thread: each task now, then again every period.
 */
public class TaskScheduler {

    /** Seconds between two runs of a task. */
    public static final long PERIOD = 600;
    private static TaskScheduler instance = null;
    private final ScheduledExecutorService mExecutor = Executors.newSingleThreadScheduledExecutor();

    public static synchronized TaskScheduler getInstance() {
        if (instance == null) {
            instance = new TaskScheduler();
        }
        return instance;
    }

    public void addTask(Runnable task) {
        mExecutor.scheduleAtFixedRate(task, 0, PERIOD, TimeUnit.SECONDS);
    }
}
