/*
 * A feature flag service that enables nothing: every query is logged and answered false, even when
 * the caller's isEnabled argument is true, and the enabled set is empty.
 */
package app.monitoring.flags

import app.monitoring.log
import com.quanerex.android.app_monitoring.setup.infra.featureEnabler.AppMonitoringFlags

class NoopFeatureFlagService : FeatureFlagService {

    /** @return false */
    override fun isEnabled(featureFlag: AppMonitoringFlags, isEnabled: Boolean): Boolean {
        log("NoopFlagService -> isFeatureFlagEnabled()")
        return false
    }

    override fun getEnabledFlags(): Set<AppMonitoringFlags> = flags

    private val flags: Set<AppMonitoringFlags> = emptySet()
}
