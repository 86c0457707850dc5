/*
 * Room row for one stored error trace, carrying the payload, retry bookkeeping and creation time.
 * rowId sits outside the constructor, so the data class's equals, hashCode and copy ignore it. It
 * starts at 0, so Room assigns a key on insert.
 */
package com.quanerex.android.errorhandler.v2.tracks.data.database

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.quanerex.android.errorhandler.v2.tracks.data.datasource.TraceStatus
import com.quanerex.android.errorhandler.v2.tracks.dto.ErrorTraceDto
import java.util.Date
import sync.events.MetricTrace

@Entity(tableName = TracesConstants.TABLE_NAME)
data class TraceEntity(
    val data: ErrorTraceDto,
    val status: TraceStatus,
    val retryCount: Int,
    val lastRetryTimestamp: Long,
    val createdAt: Date
) : MetricTrace {


    @PrimaryKey(autoGenerate = true)
    var rowId: Long = 0

    companion object {
        fun create(data: ErrorTraceDto): TraceEntity =
            TraceEntity(
                data = data,
                status = TraceStatus.PENDING,
                retryCount = 0,
                lastRetryTimestamp = 0L,
                createdAt = Date()
            )
    }
}
