/*
 * Defines how startup work is timed as metrics sessions: a root session is passed to a block, and
 * further timings chain to it as children, with the parent optional for async blocks.
 */
package com.quanerex.android.startupinitializer.application.exporter

import app.tracking.config.TrackConfigurable
import com.quanerex.android.metrics.ChainedMetricsSession

interface TrackExporter {

    suspend fun initialize(
        block: suspend (ChainedMetricsSession) -> Unit
    )

    suspend fun configurable(
        parent: ChainedMetricsSession,
        configurable: TrackConfigurable
    )

    suspend fun async(
        parent: ChainedMetricsSession? = null,
        block: suspend (ChainedMetricsSession) -> Unit
    )
}
