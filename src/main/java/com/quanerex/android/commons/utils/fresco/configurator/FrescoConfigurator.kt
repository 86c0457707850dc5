package com.quanerex.android.commons.utils.fresco.configurator

import android.content.Context
import com.quanerex.android.configuration.manager.Configurable
import fresco.FrescoInitializer

/**
 * Initializes Fresco.
 *
 * @param enabled flag handed to [FrescoInitializer] together with the context
 */
class FrescoConfigurator(private val enabled: Boolean) : Configurable {
    /**
     * Fixed priority reported to the configuration manager, which orders this configurator among
     * the other Configurable instances.
     */
    override fun getPriority(): Int {
        return 4
    }

    override fun configure(context: Context) {
        FrescoInitializer.initialize(context, enabled)
    }
}
