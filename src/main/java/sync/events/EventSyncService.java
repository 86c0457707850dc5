/*
 * Declares calls that send, fetch and delete a list of MetricTrace events. Each one follows the
 * Kotlin suspend-function calling convention: it takes a Continuation and returns Object.
 */
package sync.events;

import kotlin.Unit;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface EventSyncService {

    Object sendEvents(List<? extends MetricTrace> events,
            Continuation<? super Unit> continuation);

    Object fetchEvents(List<? extends MetricTrace> events,
            Continuation<? super Unit> continuation);

    Object deleteEvents(List<? extends MetricTrace> events,
            Continuation<? super Unit> continuation);
}
