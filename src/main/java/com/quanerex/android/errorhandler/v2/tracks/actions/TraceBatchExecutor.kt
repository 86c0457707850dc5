/*
 * Sends every pending stored trace in one batch, then deletes the traces if the upload succeeded
 * or updates their retry count and timestamp if it failed. A failed read is logged and ends the
 * call with nothing sent.
 */
package com.quanerex.android.errorhandler.v2.tracks.actions

import com.quanerex.android.errorhandler.v2.tracks.data.repositories.TraceRepository
import app.features.FeatureToggle
import app.logging2.ErrorLogger
import errortrace.ErrorTrace
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class TraceBatchExecutor(
    private val sendTraces: SendTraces,
    private val traceRepository: TraceRepository,
    private val logger: ErrorLogger,
    private val networkInfo: FeatureToggle,
) {
    private val mutex = Mutex()
    suspend operator fun invoke() {
        mutex.withLock {
            // When the toggle is off, the call returns before any repository or network work, and
            // pending traces stay stored.
            if (!networkInfo.isEnabled()) {
                return
            }
        }

        val result = traceRepository.getPending()
        val exceptionOrNull = result.exceptionOrNull()

        if (exceptionOrNull != null) {
            logger.log("TraceBatchExecutor::invoke", exceptionOrNull)
            return
        }

        // Cannot throw, because a failed result already returned above.
        val traces: List<ErrorTrace> = result.getOrThrow()

        // An empty batch skips the network call entirely.
        if (traces.isEmpty()) {
            return
        }

        val operationResult = sendTraces(traces)
        val traceIds = traces.map { it.duration }
        if (operationResult.isSuccess) {
            traceRepository.deleteSuccessful(traceIds)
        } else {
            // Failed traces are not deleted, so they stay stored for a later call to retry.
            traceRepository.updateRetryAndTimestamp(traceIds)
        }
    }
}
