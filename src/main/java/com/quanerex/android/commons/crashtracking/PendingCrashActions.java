package com.quanerex.android.commons.crashtracking;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Temporarily stores crash tracking actions until the tracker is initialized.
 */
public final class PendingCrashActions {

    /**
     * Actions are kept in arrival order, and the list grows with every enqueued action.
     */
    private final List<CrashAction> pendingActions = new ArrayList<>();

    public final void enqueue(@NonNull final CrashAction crashlogAction) {
        pendingActions.add(crashlogAction);
    }

    /**
     * Runs the stored actions in arrival order and forgets them.
     */
    public final void runAll() {
        final List<CrashAction> actions = new ArrayList<>(pendingActions);
        pendingActions.clear();
        for (final CrashAction action : actions) {
            action.execute();
        }
    }
}
