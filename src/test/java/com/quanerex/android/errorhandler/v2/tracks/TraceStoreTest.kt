/*
 * Tests the error-trace pipeline over the database from the application context. It covers
 * TraceDBLocalDatasource status changes and TraceCreator storing and sending through
 * TraceBatchExecutor to a local ErrorReportServer. It also covers a refused send that keeps the
 * row for a retry, and TraceRepository's metric report when an insert fails. Every test uses one
 * sample trace, and an EventSyncService stub absorbs metric reports where they don't matter.
 */
package com.quanerex.android.errorhandler.v2.tracks

import android.database.sqlite.SQLiteFullException
import androidx.test.core.app.ApplicationProvider
import app.features.NetworkConnectivityChecker
import app.fury.data.AppData
import app.logging2.CrashTrackingReporter
import app.singleton.RestClientFactory
import com.quanerex.android.errorhandler.v2.tracks.actions.SendTraces
import com.quanerex.android.errorhandler.v2.tracks.actions.TraceBatchExecutor
import com.quanerex.android.errorhandler.v2.tracks.actions.TraceCreator
import com.quanerex.android.errorhandler.v2.tracks.data.database.ErrorTraceDatabase
import com.quanerex.android.errorhandler.v2.tracks.data.database.TraceEntity
import com.quanerex.android.errorhandler.v2.tracks.data.datasource.ErrorTraceLocalDataSource
import com.quanerex.android.errorhandler.v2.tracks.data.datasource.TraceDBLocalDatasource
import com.quanerex.android.errorhandler.v2.tracks.data.datasource.TraceStatus
import com.quanerex.android.errorhandler.v2.tracks.dto.DeviceData
import com.quanerex.android.errorhandler.v2.tracks.dto.ErrorTraceDto
import com.quanerex.android.errorhandler.v2.tracks.data.repositories.TraceRepository
import com.quanerex.android.errorhandler.v2.tracks.sources.ErrorTraceApi
import errortrace.toErrorTrace
import httpclient.HttpClientFactory
import java.util.Date
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Response
import retrofit2.converter.gson.GsonConverterFactory
import stubs.errorux.ErrorReportServer
import sync.events.EventSyncService
import sync.events.MetricTrace

@RunWith(RobolectricTestRunner::class)
class TraceStoreTest {

    /**
     * The "a1b2" value is the one later expected as errorId in the posted JSON.
     */
    private val trace = ErrorTraceDto(
        "payments", "07", "a1b2", "screen", "checkout", "timeout",
        AppData("shop", "home", "rum-1", emptyList()), mapOf("order" to "42"),
        listOf(mapOf("path" to "/pay", "code" to "500")), 500, DeviceData("maker", "1")
    )

    private val noEvents = object : EventSyncService {
        override suspend fun sendEvents(events: List<MetricTrace>) = Unit
        override suspend fun fetchEvents(events: List<MetricTrace>) = Unit
        override suspend fun deleteEvents(events: List<MetricTrace>) = Unit
    }

    @Test
    fun aStoredTraceIsReadBackOnceComesBackAfterAFailedSendAndGoesWhenDeleted() = runBlocking {
        val store = TraceDBLocalDatasource(
            ErrorTraceDatabase.getDatabase(ApplicationProvider.getApplicationContext()).errorTraceDao()
        )
        // getOrThrow turns a failure Result into a thrown exception and so a test failure.
        store.insertTrace(TraceEntity.create(trace)).getOrThrow()

        val pending = store.getPendingTraces().getOrThrow()
        assertEquals(listOf(trace), pending.map { it.data })
        // A trace just read is still reported as PENDING.
        assertEquals(TraceStatus.PENDING, pending.single().status)
        // The batch that read it holds it: a second read finds nothing.
        assertTrue(store.getPendingTraces().getOrThrow().isEmpty())

        // A failed send puts it back as pending, one retry further on.
        val ids = pending.map { it.rowId }
        store.updateTraceStatus(ids, System.currentTimeMillis()).getOrThrow()
        assertEquals(listOf(1), store.getPendingTraces().getOrThrow().map { it.retryCount })

        store.deleteTraces(ids).getOrThrow()
        // Updating ids that were already deleted brings nothing back, so no pending trace remains.
        store.updateTraceStatus(ids, 0L).getOrThrow()
        assertTrue(store.getPendingTraces().getOrThrow().isEmpty())
    }

    @Test
    fun aNewTraceIsStoredSentToTheErrorReportServerAndThenRemoved() = runBlocking {
        // The server is stopped in finally, even when an assertion fails.
        val server = ErrorReportServer()
        try {
            val context = ApplicationProvider.getApplicationContext<android.content.Context>()
            val dao = ErrorTraceDatabase.getDatabase(context).errorTraceDao()
            val repository = TraceRepository(TraceDBLocalDatasource(dao), CrashTrackingReporter(), noEvents)
            // The base URL ends in errorux/, so the API posts to errorux/traces on the local
            // server.
            val api = RestClientFactory.newBuilder(server.baseUrl + "errorux/")
                .client(HttpClientFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .create(ErrorTraceApi::class.java)
            val executor = TraceBatchExecutor(
                SendTraces(api), repository, CrashTrackingReporter(), NetworkConnectivityChecker(context)
            )

            // TraceCreator is invoked as a function. The assertions right after it expect storing
            // and sending to be complete when the call returns.
            TraceCreator(repository, executor)(trace.toErrorTrace())

            // Exactly one request body reached errorux/traces, and it carries the trace's errorId.
            assertTrue(server.received("errorux/traces").single().contains("\"errorId\":\"a1b2\""))
            // The query that finds the refused trace in the next test returns nothing here, so the
            // sent trace was removed.
            assertTrue(dao.getTracesToDiscard(0, Date()).isEmpty())
        } finally {
            server.stop()
        }
    }

    @Test
    fun aTraceTheServerRefusesIsKeptForARetry() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val dao = ErrorTraceDatabase.getDatabase(context).errorTraceDao()
        val repository = TraceRepository(TraceDBLocalDatasource(dao), CrashTrackingReporter(), noEvents)
        val refusing = object : ErrorTraceApi {
            // Every submission gets HTTP 500 with an empty body.
            override suspend fun submitErrorTrace(list: List<ErrorTraceDto>): Response<List<ErrorTraceDto>> =
                Response.error(500, "".toResponseBody())
        }
        // The trace is stored through the repository directly, so the executor's single run below
        // is the only send.
        repository.insert(trace.toErrorTrace())

        TraceBatchExecutor(SendTraces(refusing), repository, CrashTrackingReporter(), NetworkConnectivityChecker(context))()

        val kept = dao.getTracesToDiscard(0, Date())
        // Rows are deleted before asserting, so the table is cleared whether or not the check
        // passes.
        dao.deleteByIds(kept.map { it.rowId })
        // The refused trace is kept with retryCount 1.
        assertEquals(listOf(1), kept.map { it.retryCount })
    }

    @Test
    fun aTraceThatCannotBeStoredIsReportedAsAFailedInsertAndNotAsASuccessfulSend() = runBlocking {
        val reported = mutableListOf<String>()
        // Each method appends a fixed label: sendEvents "expired deleted", fetchEvents "failed
        // insert", deleteEvents "successful send".
        val metric = object : EventSyncService {
            override suspend fun sendEvents(events: List<MetricTrace>) { reported += "expired deleted" }
            override suspend fun fetchEvents(events: List<MetricTrace>) { reported += "failed insert" }
            override suspend fun deleteEvents(events: List<MetricTrace>) { reported += "successful send" }
        }
        val dao = ErrorTraceDatabase.getDatabase(ApplicationProvider.getApplicationContext()).errorTraceDao()
        // Delegates everything to the real datasource except insertTrace, which fails with
        // SQLiteFullException.
        val full = object : ErrorTraceLocalDataSource by TraceDBLocalDatasource(dao) {
            override suspend fun insertTrace(entity: TraceEntity) = Result.failure<List<TraceEntity>>(SQLiteFullException())
        }

        TraceRepository(full, CrashTrackingReporter(), metric).insert(trace.toErrorTrace())

        // The failed insert leads to exactly one metric call, fetchEvents, and to no other.
        assertEquals(listOf("failed insert"), reported)
    }
}
