/*
 * Keeps one shared single-thread scheduler, so all tasks run in turn on the same background
 * thread.
 */
package com.tencent.agsdk.libware.task;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs background tasks off the main thread: each task now, then again every period. A task is
 * known by its name (its toString()); a name already scheduled is not scheduled again.
 */
public class TaskScheduler {

    /** Seconds between two runs of a task. */
    public static final long PERIOD = 600;
    private static TaskScheduler instance = null;
    private final ScheduledExecutorService mExecutor = Executors.newSingleThreadScheduledExecutor();
    private final Set<String> mNames = new HashSet<String>();

    public static synchronized TaskScheduler getInstance() {
        if (instance == null) {
            instance = new TaskScheduler();
        }
        return instance;
    }

    public synchronized void addTask(Runnable task) {
        // Duplicates are judged by toString(), so distinct Runnables with equal toString() texts
        // count as one; without an override, each object's default text is distinct.
        if (!mNames.add(task.toString())) {
            return;
        }
        // Starts at once and repeats every 600 s; a run that throws cancels all later runs of that
        // task.
        mExecutor.scheduleAtFixedRate(task, 0, PERIOD, TimeUnit.SECONDS);
    }
}
