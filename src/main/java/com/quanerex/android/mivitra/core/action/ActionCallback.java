package com.quanerex.android.mivitra.core.action;

/**
 * Receives native action requests.
 */
public interface ActionCallback {
    /**
     * Synchronous counterpart of ActionExecutor: it neither suspends nor reports a result.
     */
    void onAction(NativeActionRequest request);
}
