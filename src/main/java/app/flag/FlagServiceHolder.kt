package app.flag

import app.monitoring.flags.FeatureFlagChecker
import app.monitoring.flags.NoopFeatureFlagService

object FlagServiceHolder {
    private var flagService: Lazy<FeatureFlagChecker>? = null

    fun getFlagService(): FeatureFlagChecker {
        // While flagService is null, each call creates a new NoopFeatureFlagService.
        return flagService?.value ?: NoopFeatureFlagService()
    }
}
