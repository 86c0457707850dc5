/*
 * Pushes the trackable's tracking setup into the analytics and Drasavel behaviours when the
 * activity is created. Both target behaviours are looked up once, at construction, from the
 * registry. If either one is absent, its configuration is skipped. Neither configuration is sent
 * unless the trackable has a brick id.
 */
package com.quanerex.android.flox.engine.behaviours

import android.os.Bundle
import behaviours.ActivityBehaviour
import behaviours.BehaviourRegistry
import com.quanerex.android.analytics.AnalyticsBehaviour
import com.quanerex.android.commons.crashtracking.CrashTracker
import com.quanerex.android.flox.engine.tracking.AnalyticsConfigurator
import com.quanerex.android.flox.engine.tracking.DrasavelConfigurator
import com.quanerex.android.drasavel.behaviour.DrasavelBehaviour

/**
 * Creates a behaviour which configures all flox tracking extensions based on the current trackable configuration.
 */
class FloxTrackingBehaviour(behaviourCollection: BehaviourRegistry, private val trackable: FloxTrackable) : ActivityBehaviour() {

    private val analyticsBehaviour: AnalyticsBehaviour? = behaviourCollection.getBehaviour(AnalyticsBehaviour::class.java)
    private val drasavelBehaviour: DrasavelBehaviour? = behaviourCollection.getBehaviour(DrasavelBehaviour::class.java)

    private fun sendAnalyticsConfig() {
        // Inside run, this is the non-null brick id, which is handed to the configurator.
        trackable.brickId?.run {
            analyticsBehaviour?.trackingInfo = AnalyticsConfigurator(trackable.siteId, trackable.tracks, this)
        }
    }

    private fun sendDrasavelConfig() {
        trackable.brickId?.run {
            drasavelBehaviour?.setConfiguration(DrasavelConfigurator(trackable.siteId, trackable.tracks, this, trackable.storage))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // A null site id leaves the crash tracker's user identifier unset.
        trackable.siteId?.let { CrashTracker.setUserIdentifier(it) }
        sendAnalyticsConfig()
        sendDrasavelConfig()
    }
}
