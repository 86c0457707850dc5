/*
 * Asks the service about a flag, passing whether its own enabled flags contain it.
 */
package app.monitoring.flags

import com.quanerex.android.app_monitoring.setup.infra.featureEnabler.AppMonitoringFlags

fun FeatureFlagService.isFeatureEnabled(featureFlag: AppMonitoringFlags): Boolean =
    isEnabled(featureFlag, featureFlag in enabledFlags)
