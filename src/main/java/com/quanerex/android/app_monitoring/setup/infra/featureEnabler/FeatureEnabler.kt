/*
 * Reports whether one AppMonitoringFlags value is on, using a flag service that is fetched on
 * first use and then reused.
 */
package com.quanerex.android.app_monitoring.setup.infra.featureEnabler

import app.flag.FlagServiceHolder
import app.monitoring.flags.isFeatureEnabled

internal class FeatureEnabler(
    private val featureFlag: AppMonitoringFlags
) {

    private val flagService by lazy { FlagServiceHolder.getFlagService() }

    fun isEnabled(): Boolean = flagService.isFeatureEnabled(featureFlag)
}
