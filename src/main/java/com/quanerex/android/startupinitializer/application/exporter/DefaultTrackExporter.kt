/*
 * Times app startup phases as spans made from the injected trace factory. initialize wraps all of
 * startup in one AppStartup span and passes that span to the block, so later timings can chain
 * child spans onto it. configurable emits a span only for tracks the validator accepts, and the
 * span's length is the configured time.
 */
package com.quanerex.android.startupinitializer.application.exporter

import app.media.TrackValidator
import app.tracking.config.TrackConfigurable
import com.quanerex.android.metrics.ChainedMetricsSession
import com.quanerex.android.metrics.MetricsSession
import com.quanerex.android.metrics.asSpan
import kotlinx.coroutines.delay

class DefaultTrackExporter(
    private val validator: TrackValidator,
    private val newTrace: (String) -> MetricsSession
) : TrackExporter {

    override suspend fun initialize(block: suspend (ChainedMetricsSession) -> Unit) {
        newTrace("AppStartup").asSpan().run {
            start()
            block(this)
            stop()
        }
    }

    override suspend fun configurable(parent: ChainedMetricsSession, configurable: TrackConfigurable) {
        if (!validator.isValidTrack(configurable)) return

        configurable.properties.run {
            newTrace(trackableName).asSpan().run {
                listener.setAttribute("fury.app.name", furyApp.getId())
                chain(parent)
                start()
                // The span's length comes only from this suspension, so a time of 500 yields a
                // span of about 500 ms.
                delay(configurable.time)
                stop()
            }
        }
    }

    override suspend fun async(parent: ChainedMetricsSession?, block: suspend (ChainedMetricsSession) -> Unit) {
        // A parent gives AppStartupAsyncBlocking, chained to that parent; without one the span is
        // AppStartupAsync and is left unchained.
        val traceName = parent?.let {"AppStartupAsyncBlocking"} ?: "AppStartupAsync"
        newTrace(traceName).asSpan().run {
            parent?.let { chain(parent) }
            start()
            block(this)
            stop()
        }
    }
}
