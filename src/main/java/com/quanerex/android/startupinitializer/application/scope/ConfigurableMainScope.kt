/*
 * Runs a Configurable against the Application inside the event handler's trackTimed call, with
 * tracking properties built from the caller's block plus a feature label taken from the
 * configurable's runtime class.
 */
package com.quanerex.android.startupinitializer.application.scope

import android.app.Application
import app.tracking.TrackingEventHandler
import app.tracking.config.TrackableProperties
import trackable.buildTrackableProperties
import com.quanerex.android.configuration.manager.Configurable
import com.quanerex.android.startupinitializer.application.extension.trackTimed
import kotlinx.coroutines.CoroutineScope

/**
 * App Scope configurable
 */
internal class ConfigurableMainScope(
    private val coroutineScope: CoroutineScope,
    private val application: Application,
    private val eventSender: TrackingEventHandler
) : ConfigurableScope {

    override fun configure(configurable: Configurable, properties: TrackableProperties.() -> Unit) {
        // Uses the runtime class, so a subclass is labelled by its own simple name.
        val feature = configurable.javaClass.simpleName
        eventSender.trackTimed(buildTrackableProperties(properties, feature)) {
            configurable.configure(application)
        }
    }
}
