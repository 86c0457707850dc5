/*
 * Room data access for queued error traces: storing new ones, claiming a batch for retry, and
 * purging those that are too old or retried too often. Each composite method runs as one
 * transaction, so the rows it reads are exactly the rows it then updates or deletes. Inserting a
 * trace first purges expired rows.
 */
package com.quanerex.android.errorhandler.v2.tracks.data.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import com.quanerex.android.errorhandler.v2.tracks.data.datasource.TraceStatus
import java.util.Date

@Dao
interface ErrorTraceDao {

    @Insert
    suspend fun insertTrace(trace: TraceEntity)

    /**
     * Selects traces still in the given status, under the retry limit, last tried before the
     * cutoff and created after maxAge, oldest first.
     */
    @Query(
        "SELECT * FROM error_traces " +
                "WHERE status = :status " +
                "AND retryCount < :maxRetries " +
                "AND lastRetryTimestamp < :cutoffTimestamp " +
                "AND createdAt > :maxAge " +
                "ORDER BY createdAt ASC " +
                "LIMIT :limit"
    )
    suspend fun getTracesForRetry(
        status: TraceStatus,
        maxRetries: Int,
        cutoffTimestamp: Long,
        maxAge: Date,
        limit: Int
    ): List<TraceEntity>

    /**
     * Matches rows in any status: a trace qualifies if it is older than maxAge or has reached
     * maxRetries.
     */
    @Query(
        "SELECT * FROM error_traces " +
                "WHERE createdAt < :maxAge " +
                "OR retryCount >= :maxRetries"
    )
    suspend fun getTracesToDiscard(maxRetries: Int, maxAge: Date): List<TraceEntity>

    @Query("UPDATE error_traces SET status = :status, lastRetryTimestamp = :timestamp WHERE rowId IN (:ids)")
    suspend fun updateLastRetry(ids: List<Long>, timestamp: Long, status: TraceStatus)

    @Query("DELETE FROM error_traces WHERE rowId IN (:ids)")
    suspend fun deleteByIds(ids: List<Long>)

    /**
     * Reads and then deletes inside one transaction, so the returned list is exactly what was
     * removed.
     */
    @Transaction
    suspend fun discardTraces(maxRetries: Int, maxAge: Date): List<TraceEntity> {
        val traces = getTracesToDiscard(maxRetries, maxAge)
        deleteByIds(traces.map { it.rowId })
        return traces
    }

    @Transaction
    suspend fun getPendingAndUpdateStatus(
        status: TraceStatus,
        maxRetries: Int,
        cutoffTimestamp: Long,
        maxAge: Date
    ): List<TraceEntity> {
        // The batch size is fixed at 10, so each call claims at most ten traces.
        val traces = getTracesForRetry(status, maxRetries, cutoffTimestamp, maxAge, 10)
        // Writes status.toNegative() to the claimed rows but leaves lastRetryTimestamp and
        // retryCount unchanged.
        updateStatus(traces.map { it.rowId }, status.toNegative())
        return traces
    }

    @Transaction
    suspend fun deleteMaxRetriesAndInsert(trace: TraceEntity, maxAge: Date): List<TraceEntity> {
        // The retry limit for purging is fixed at 5 here and does not depend on the maxRetries
        // given to the retry query.
        val tracesToDiscard = discardTraces(5, maxAge)
        insertTrace(trace)
        return tracesToDiscard
    }


    @Query("UPDATE error_traces SET status = :status WHERE rowId IN (:ids)")
    suspend fun updateStatus(ids: List<Long>, status: TraceStatus)
}
