package com.quanerex.android.errorhandler.v2.tracks

import androidx.test.core.app.ApplicationProvider
import app.fury.data.AppData
import com.quanerex.android.errorhandler.v2.tracks.data.database.ErrorTraceDatabase
import com.quanerex.android.errorhandler.v2.tracks.data.database.TraceEntity
import com.quanerex.android.errorhandler.v2.tracks.data.datasource.TraceDBLocalDatasource
import com.quanerex.android.errorhandler.v2.tracks.data.datasource.TraceStatus
import com.quanerex.android.errorhandler.v2.tracks.dto.DeviceData
import com.quanerex.android.errorhandler.v2.tracks.dto.ErrorTraceDto
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TraceStoreTest {

    private val trace = ErrorTraceDto(
        "payments", "07", "a1b2", "screen", "checkout", "timeout",
        AppData("shop", "home", "rum-1", emptyList()), mapOf("order" to "42"),
        listOf(mapOf("path" to "/pay", "code" to "500")), 500, DeviceData("maker", "1")
    )

    @Test
    fun aStoredTraceIsReadBackOnceComesBackAfterAFailedSendAndGoesWhenDeleted() = runBlocking {
        val store = TraceDBLocalDatasource(
            ErrorTraceDatabase.getDatabase(ApplicationProvider.getApplicationContext()).errorTraceDao()
        )
        store.insertTrace(TraceEntity.create(trace)).getOrThrow()

        val pending = store.getPendingTraces().getOrThrow()
        assertEquals(listOf(trace), pending.map { it.data })
        assertEquals(TraceStatus.PENDING, pending.single().status)
        // The batch that read it holds it: a second read finds nothing.
        assertTrue(store.getPendingTraces().getOrThrow().isEmpty())

        // A failed send puts it back as pending, one retry further on.
        val ids = pending.map { it.rowId }
        store.updateTraceStatus(ids, System.currentTimeMillis()).getOrThrow()
        assertEquals(listOf(1), store.getPendingTraces().getOrThrow().map { it.retryCount })

        store.deleteTraces(ids).getOrThrow()
        store.updateTraceStatus(ids, 0L).getOrThrow()
        assertTrue(store.getPendingTraces().getOrThrow().isEmpty())
    }
}
