/*
 * Holds at most one pending delayed runnable per work spec id. Scheduling a spec cancels any
 * runnable it already has, then arms a new one that passes the spec to the WorkExecutor once its
 * delay elapses. cancel drops and cancels the pending runnable, and does nothing for an unknown
 * id.
 */
package app.work.delay;

import androidx.work.Logger;
import androidx.work.RunnableScheduler;

import java.util.HashMap;
import java.util.Map;

import app.work.spec.WorkSpec;

public class DelayedWorkTracker {
    /**
     * Logger tag
     */
    static final String TAG = Logger.tagWithPrefix("DelayedWorkTracker");

    final WorkExecutor runner;
    private final RunnableScheduler scheduler;
    private final Map<String, Runnable> pendingRunnables;

    public DelayedWorkTracker(WorkExecutor runner, RunnableScheduler scheduler) {
        this.runner = runner;
        this.scheduler = scheduler;
        this.pendingRunnables = new HashMap<>();
    }

    public void schedule(final WorkSpec workSpec) {
        // Check if we already have a runnable. If so, remove it.
        Runnable runnable = pendingRunnables.remove(workSpec.id);
        if (runnable != null) {
            scheduler.cancel(runnable);
        }

        // Create a new runnable, record it and schedule it
        runnable = new Runnable() {
            @Override
            public void run() {
                Logger.get().a(TAG, String.format("Scheduling work %s", workSpec.id));
                runner.schedule(workSpec);
            }
        };
        // Recording the runnable under the id lets a later schedule or cancel for the same spec
        // find and cancel it.
        pendingRunnables.put(workSpec.id, runnable);

        long now = System.currentTimeMillis();
        // This is a delay, not a timestamp: a schedule time 5000 ms after now gives 5000, and a
        // time already past gives a negative delay.
        long triggerAt = workSpec.getScheduleTime() - now;
        scheduler.scheduleWithDelay(triggerAt, runnable);
    }

    public void cancel(String workSpecId) {
        Runnable runnable = pendingRunnables.remove(workSpecId);
        if (runnable != null) {
            scheduler.cancel(runnable);
        }
    }
}
