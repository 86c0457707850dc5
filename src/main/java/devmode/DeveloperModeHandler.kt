package devmode

import android.content.Context

/**
 * Abstraction over developer mode activation and management.
 */
interface DeveloperModeHandler {
    /**
     * Add features before start so their rows exist when a shake opens the screen.
     */
    fun addFeatures(features: Set<DeveloperModeFeature>)
    fun start(context: Context)
    fun stop()
}
