package com.quanerex.android.startupinitializer.application.scope

import app.tracking.config.TrackableProperties
import com.quanerex.android.configuration.manager.Configurable

/**
 * Configure a Configurable on custom scope
 */
interface ConfigurableScope {

    /**
     * Executes a Configurable [configurable] with tracking [properties]
     */
    fun configure(
        configurable: Configurable,
        properties: (TrackableProperties).() -> Unit
    )
}
