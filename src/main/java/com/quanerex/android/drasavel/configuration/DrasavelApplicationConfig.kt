package com.quanerex.android.drasavel.configuration

import android.content.ComponentCallbacks2
import android.content.Context
import android.content.res.Configuration
import com.quanerex.android.configuration.manager.Configurable
import com.quanerex.android.drasavel.Drasavel

/**
 * Handles the Context.TRIM_MEMORY_UI_HIDDEN and Context.TRIM_MEMORY_BACKGROUND events to release memory resources.
 */
class DrasavelApplicationConfig : ComponentCallbacks2, Configurable {

    /**
     * Registering here is what routes onTrimMemory calls to this object; without it Drasavel is
     * never disabled on memory trims.
     */
    override fun configure(context: Context) {
        context.registerComponentCallbacks(this)
    }

    override fun onConfigurationChanged(newConfig: Configuration) = Unit

    override fun onLowMemory() = Unit

    override fun onTrimMemory(level: Int) {
        // Exact match: only these two levels disable Drasavel, and every other trim level is
        // ignored.
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN ||
            level == ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
            Drasavel.getInstance().disable()
        }
    }

}
