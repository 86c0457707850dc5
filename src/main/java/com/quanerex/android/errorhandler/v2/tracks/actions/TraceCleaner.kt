/*
 * Removes old stored traces; which traces count as old is decided by the repository.
 */
package com.quanerex.android.errorhandler.v2.tracks.actions

import com.quanerex.android.errorhandler.v2.tracks.data.repositories.TraceRepository

internal class TraceCleaner(
    private val repository: TraceRepository,
) {
    suspend fun clean() {
        repository.deleteOldTraces()
    }
}
