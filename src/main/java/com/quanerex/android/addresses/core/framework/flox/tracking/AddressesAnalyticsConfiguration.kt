/*
 * Supplies the tracking info that AnalyticsBehaviour reads. Enablement and screen name come
 * straight from constructor values, while the dimensions are rebuilt on every call.
 */
package com.quanerex.android.addresses.core.framework.flox.tracking

import com.quanerex.android.addresses.core.framework.flox.core.getMergedTrackingExtras
import com.quanerex.android.analytics.AnalyticsBehaviour
import com.quanerex.android.flox.engine.Flox
import flox.extensions.toDimensions
import java.io.Serializable

internal class AddressesAnalyticsConfiguration(
    private val flox: Flox,
    private val path: String,
    private val dimensions: Map<Int, String?>,
    private val shouldTrack: Boolean
) : Serializable, AnalyticsBehaviour.TrackingInfo {

    override fun isEnabled() = shouldTrack

    override fun getScreenName() = path

    /**
     * Flox view extras come first and the converted dimensions are added after them, so on a key
     * clash the constructor dimensions win, because Map plus keeps the right-hand value.
     */
    override fun getCustomDimensions(): Map<Int, String?> =
        flox.getMergedTrackingExtras("view") + dimensions.toDimensions()
}
