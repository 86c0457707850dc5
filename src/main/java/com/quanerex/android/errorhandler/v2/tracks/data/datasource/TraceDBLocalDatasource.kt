/*
 * Wraps the error-trace DAO as a local data source, running each call on the injected dispatcher,
 * which defaults to IO, and returning a Result instead of throwing. Reads and inserts give the DAO
 * a cutoff seven days before the call.
 */
package com.quanerex.android.errorhandler.v2.tracks.data.datasource

import com.quanerex.android.errorhandler.v2.tracks.data.database.ErrorTraceDao
import com.quanerex.android.errorhandler.v2.tracks.data.database.TraceEntity
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class TraceDBLocalDatasource(
    private val dao: ErrorTraceDao,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : ErrorTraceLocalDataSource {

    private fun getWeekAgoDate(): Date =
        Calendar.getInstance().apply {
            // DAY_OF_YEAR lets Calendar roll over month and year ends, so January 3 yields
            // December 27 of the prior year.
            add(Calendar.DAY_OF_YEAR, -7)
        }.time

    // Runs the call on the dispatcher and wraps any thrown error in a failed Result.
    private suspend fun <T> executeSafe(
        call: suspend () -> T
    ): Result<T> = withContext(dispatcher) {
        runCatching {
            call()
        }
    }

    override suspend fun getAllTraces(): Result<List<TraceEntity>> {
        val weekAgo = getWeekAgoDate()
        return executeSafe { dao.discardTraces(5, weekAgo) }
    }

    override suspend fun insertTrace(entity: TraceEntity): Result<List<TraceEntity>> = executeSafe {
        dao.deleteMaxRetriesAndInsert(entity, getWeekAgoDate())
    }

    override suspend fun deleteTraces(referenceIds: List<Long>): Result<Unit> = executeSafe {
        dao.deleteByIds(referenceIds)
    }

    override suspend fun updateTraceStatus(ids: List<Long>, currentTimestamp: Long): Result<Unit> = executeSafe {
        // Sets every given id back to PENDING and stores currentTimestamp as its last retry time.
        dao.updateLastRetry(ids, currentTimestamp, TraceStatus.PENDING)
    }

    override suspend fun getPendingTraces(): Result<List<TraceEntity>> {
        // Both times are read before the dispatcher switch, so a call at 10,000,000 ms passes
        // 6,400,000 as the one-hour threshold.
        val now = System.currentTimeMillis()
        val weekAgo = getWeekAgoDate()
        return executeSafe {
            dao.getPendingAndUpdateStatus(
                TraceStatus.PENDING,
                5,
                // one hour before now
                now - 3_600_000L,
                weekAgo
            )
        }
    }
}
