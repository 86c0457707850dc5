/*
 * Builds, on each call, the ordered list of error tracking sources allowed by two remote feature
 * flags, both off by default. When enabled, the v2 source comes first and the drasavel source
 * second. With neither flag on, the list is empty and tracking does nothing.
 */
package com.quanerex.android.errorhandler.v2.tracks

import android.content.Context
import app.errorhandler.ErrorTrackingSource
import com.quanerex.android.errorhandler.v2.di.DependencyProvider
import com.quanerex.android.errorhandler.v2.tracks.sources.DrasavelTrackingSource
import com.quanerex.android.remote.configuration.keepnite.FeatureFlagChecker
import java.util.LinkedList

internal object ErrorTrackingSourcesHolder {
    /**
     * Created on first use only, which happens only once the drasavel flag is on; later calls get
     * the same instance.
     */
    private val drasavelTrackingSource: DrasavelTrackingSource by lazy { DependencyProvider.getDrasavelTrackingSource() }

    fun getTrackingSources(context: Context): Collection<ErrorTrackingSource> {
        val v2TrackingSourceIsEnabled = FeatureFlagChecker.isFeatureEnabled(
            context = context,
            flag = "is_error_ux_v2_tracking_enabled",
            defaultValue = false
        )
        val drasavelTackingIsEnabled = FeatureFlagChecker.isFeatureEnabled(
            context = context,
            flag = "is_error_ux_drasavel_tracking_enabled",
            defaultValue = false
        )
        // Insertion order here is the order in which the manager calls the sources.
        val sources = LinkedList<ErrorTrackingSource>()

        if (v2TrackingSourceIsEnabled) {
            // A new v2 source is created on each call, while the drasavel source is created once
            // and reused.
            sources.add(DependencyProvider.createTrackingSource(context))
        }
        if (drasavelTackingIsEnabled) {
            sources.add(drasavelTrackingSource)
        }
        return sources
    }
}
