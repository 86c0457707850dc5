/*
 * Waits the given interval on the injected scope, then passes the buffered tracks to the exporter
 * in three groups. Primary tracks go to the initialize block's startup handle, secondary tracks to
 * a nested async block opened from that handle, and final tracks to a separate async session.
 */
package com.quanerex.android.startupinitializer.application.processor

import com.quanerex.android.startupinitializer.application.exporter.TrackExporter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class DefaultTrackProcessor(
    private val coroutineScope: CoroutineScope,
    private val exporter: TrackExporter,
    private val buffer: TrackBuffer,
) : TrackProcessor {

    private suspend fun TrackExporter.process() {

        initialize { startup ->

            buffer.primaryTracks.forEach {
                configurable(startup, it)
            }

            async(startup) { blocking ->
                buffer.secondaryTracks.forEach {
                    configurable(blocking, it)
                }
            }

        }

        async { session ->
            buffer.finalTracks.forEach {
                configurable(session, it)
            }
        }
    }

    override fun process(intervalTillProcess: Long, onComplete: () -> Unit) {
        coroutineScope.launch {
            delay(intervalTillProcess)
            exporter.process()
        }.invokeOnCompletion {
            buffer.clear()
            onComplete.invoke()
        }
    }
}
