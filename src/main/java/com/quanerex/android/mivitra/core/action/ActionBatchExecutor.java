/*
 * Suspending contract that executes a list of native action requests as one batch.
 */
package com.quanerex.android.mivitra.core.action;

import kotlin.Unit;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface ActionBatchExecutor {
    Object executeAll(List<NativeActionRequest> actionRequests, Continuation<? super Unit> continuation);
}
