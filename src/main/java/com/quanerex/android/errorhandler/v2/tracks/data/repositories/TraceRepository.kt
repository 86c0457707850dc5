/*
 * Stores error traces locally and forwards them to the event sync service. insert converts a trace
 * to a DTO and then an entity, and saves it. It then passes the returned ids to sync; if the save
 * fails, it logs and hands the unsaved entity to fetchEvents. getPending rebuilds traces from
 * pending rows, while deleteSuccessful and updateRetryAndTimestamp change rows by id. getPending
 * returns its Result to the caller; the other methods log failures under a tag naming the method
 * and do not rethrow them.
 */
package com.quanerex.android.errorhandler.v2.tracks.data.repositories

import app.logging2.ErrorLogger
import com.quanerex.android.errorhandler.v2.tracks.data.database.TraceEntity
import com.quanerex.android.errorhandler.v2.tracks.data.datasource.ErrorTraceLocalDataSource
import errortrace.ErrorTrace
import errortrace.toDto
import errortrace.toErrorTrace
import sync.events.EventSyncService

internal class TraceRepository(
    private val traceLocalDatasource: ErrorTraceLocalDataSource,
    private val logger: ErrorLogger,
    private val traceMetric: EventSyncService,
) {

    suspend fun insert(trace: ErrorTrace) {
        val errorDto = trace.toDto()
        val traceEntity = TraceEntity.create(errorDto)

        traceLocalDatasource.insertTrace(traceEntity)
            .onSuccess { ids ->
                if (ids.isNotEmpty()) {
                    traceMetric.sendEvents(ids)
                }
            }
            .onFailure { exception ->
                logger.log(TAG_ERROR_INSERT_TRACE_REPOSITORY, exception)
                traceMetric.fetchEvents(listOf(traceEntity))
            }
    }

    suspend fun getPending(): Result<List<ErrorTrace>> {
        // A failed read stays a failed Result; on success each row's data is decoded back into an
        // ErrorTrace and given the row's id and creation time.
        return traceLocalDatasource.getPendingTraces().map { entities ->
            entities.map { entity ->
                entity.data.toErrorTrace().apply {
                    this.duration = entity.rowId
                    this.date = entity.createdAt
                }
            }
        }
    }

    suspend fun deleteSuccessful(ids: List<Long>) {
        traceLocalDatasource.deleteTraces(ids)
            .onFailure { exception ->
                logger.log(TAG_ERROR_DELETE_TRACES_REPOSITORY, exception)
            }
    }

    suspend fun updateRetryAndTimestamp(ids: List<Long>) {
        // One timestamp is taken before the update, so all given ids get the same value.
        val now = System.currentTimeMillis()

        traceLocalDatasource.updateTraceStatus(ids, now)
            .onFailure { exception ->
                logger.log(TAG_ERROR_UPDATE_TRACES_REPOSITORY, exception)
            }
    }

    suspend fun deleteOldTraces() {
        // Reads every stored trace and passes the list to sendEvents when non-empty; no rows are
        // deleted here.
        traceLocalDatasource.getAllTraces()
            .onSuccess { entities ->
                if (entities.isNotEmpty()) {
                    traceMetric.sendEvents(entities)
                }
            }
            .onFailure { exception ->
                logger.log(TAG_ERROR_GET_ALL_TRACES_REPOSITORY, exception)
            }
    }

    private companion object {
        const val TAG_ERROR_INSERT_TRACE_REPOSITORY = "TraceRepository::insert"
        const val TAG_ERROR_DELETE_TRACES_REPOSITORY = "TraceRepository::deleteSuccessful"
        const val TAG_ERROR_UPDATE_TRACES_REPOSITORY = "TraceRepository::updateRetryAndTimestamp"
        const val TAG_ERROR_GET_ALL_TRACES_REPOSITORY = "TraceRepository::deleteOldTraces"
    }
}
