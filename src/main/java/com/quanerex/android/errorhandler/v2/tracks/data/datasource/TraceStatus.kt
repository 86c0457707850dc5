package com.quanerex.android.errorhandler.v2.tracks.data.datasource

/**
 * The send state of a stored trace: PENDING waits to be sent, SENDING is taken by a batch.
 */
enum class TraceStatus {
    PENDING,
    SENDING;

    fun toNegative(): TraceStatus = if (this == PENDING) SENDING else PENDING
}
