/*
 * Passes a tracking event only when it is non-null and either outside the "component" category or,
 * inside it, has a "tap" or "error" action.
 */
package com.quanerex.android.remedy.prinolin.challenges.addresses

import app.tracking5.EventFilter
import app.tracking5.TrackingEvent

class AddressesTrackableFilter : EventFilter {

    private val allowedActions = listOf("tap", "error")

    override fun accept(trackable: TrackingEvent?): Boolean =
        if (trackable == null) {
            false
        } else {
            if ("component" == trackable.category) {
                allowedActions.contains(trackable.action)
            } else {
                true
            }
        }
}
