/*
 * Returns the lazily created flag service when one is held, otherwise a fresh no-op service on
 * every call.
 */
package app.flag

import app.monitoring.flags.FeatureFlagService
import app.monitoring.flags.NoopFeatureFlagService

object FlagServiceHolder {
    private var flagService: Lazy<FeatureFlagService>? = null

    fun getFlagService(): FeatureFlagService {
        return flagService?.value ?: NoopFeatureFlagService()
    }
}
