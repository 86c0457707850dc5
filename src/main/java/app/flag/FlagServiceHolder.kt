package app.flag

import app.monitoring.flags.FeatureFlagChecker2
import app.monitoring.flags.NoopFeatureFlagService

object FlagServiceHolder {
    private var flagService: Lazy<FeatureFlagChecker2>? = null

    fun getFlagService(): FeatureFlagChecker2 {
        // While flagService is null, each call creates a new NoopFeatureFlagService.
        return flagService?.value ?: NoopFeatureFlagService()
    }
}
