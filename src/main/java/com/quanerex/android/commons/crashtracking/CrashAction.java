/*
 * A single deferred unit of work that CrashTracker queues or runs.
 */
package com.quanerex.android.commons.crashtracking;

public interface CrashAction {

    void execute();
}
