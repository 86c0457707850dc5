/*
 * Declares the local store for error traces as Kotlin suspend functions seen from Java: each
 * method takes a Continuation last, returns Object, and delivers a kotlin.Result. The store covers
 * inserting, reading all or pending traces, deleting by id, and setting a status on a list of ids.
 */
package com.quanerex.android.errorhandler.v2.tracks.data.datasource;

import kotlin.Unit;
import com.quanerex.android.errorhandler.v2.tracks.data.database.TraceEntity;

import java.util.List;

import kotlin.Result;
import kotlin.coroutines.Continuation;

public interface ErrorTraceLocalDataSource {
    /**
     * The result of an insert is typed as a list of entities, not a single row.
     */
    Object insertTrace(TraceEntity entity, Continuation<? super Result<? extends List<TraceEntity>>> continuation);

    Object deleteTraces(List<Long> list, Continuation<? super Result<Unit>> continuation);

    Object getAllTraces(Continuation<? super Result<? extends List<TraceEntity>>> continuation);

    Object getPendingTraces(Continuation<? super Result<? extends List<TraceEntity>>> continuation);

    Object updateTraceStatus(List<Long> list, long status, Continuation<? super Result<Unit>> continuation);
}
