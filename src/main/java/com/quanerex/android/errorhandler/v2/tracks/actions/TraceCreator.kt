/*
 * Stores a new error trace, then runs a batch send at once.
 */
package com.quanerex.android.errorhandler.v2.tracks.actions

import com.quanerex.android.errorhandler.v2.tracks.data.repositories.TraceRepository
import errortrace.ErrorTrace

internal class TraceCreator(
    private val repository: TraceRepository,
    private val executor: TraceBatchExecutor,
) {
    suspend operator fun invoke(errorTrace: ErrorTrace) {
        // The insert comes first, so the executor's pending read includes this trace.
        repository.insert(errorTrace)
        executor
            .invoke()
    }
}
