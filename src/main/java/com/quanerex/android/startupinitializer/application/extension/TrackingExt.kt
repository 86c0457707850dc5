/*
 * Runs a task between start and end tracking events sent to the handler; both events carry the
 * same properties and the handler's trackBuffer.
 */
package com.quanerex.android.startupinitializer.application.extension

import events.TrackEndEvent
import events.TrackStartEvent
import app.tracking.TrackingEventHandler
import app.tracking.config.TrackableProperties

fun TrackingEventHandler.trackTimed(
    properties: TrackableProperties,
    task: () -> Unit
) {
    handle(TrackStartEvent(properties, trackBuffer))
    task()
    handle(TrackEndEvent(properties, trackBuffer))
}
