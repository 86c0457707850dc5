/*
 * Holds a DrasavelBehaviour and a configuration, and fires the view track from onDestroyView: it
 * sets the stored configuration, logs a debug line, runs the wrapped onDestroy, then switches the
 * wrapped behaviour to DontTrackDrasavelConfiguration. setDrasavelConfiguration must be called
 * before the first onDestroyView that has a non-null behaviour, or reading the lateinit field
 * throws. getComponent answers with this instance for any type it can be assigned to.
 */
package com.quanerex.android.addresses.core.framework.flox.tracking

import app.fenrerio.tracking.FloxAnalyticsTracker
import behaviours.ActivityBehaviour
import com.quanerex.android.commons.logging.Log
import com.quanerex.android.drasavel.behaviour.DrasavelBehaviour

/**
 * Wraps a real DrasavelBehaviour so its view track fires on onDestroyView.
 */
internal class AddressesDrasavelBehaviour : ActivityBehaviour() {

    private lateinit var drasavelConfiguration: DrasavelBehaviour.DrasavelBehaviourConfiguration
    private var drasavelBehaviour: DrasavelBehaviour? = null

    /**
     * The back press is never consumed.
     */
    override fun onBackPressed(): Boolean = false

    override fun onDestroyView() {
        drasavelBehaviour?.run {
            setConfiguration(drasavelConfiguration)
            val behaviourConfiguration =
                drasavelConfiguration as? AddressesDrasavelConfigurator
            Log.debug(FloxAnalyticsTracker::class.java.simpleName, "MD track view: ${behaviourConfiguration?.drasavelPath} " +
                    "(${behaviourConfiguration?.eventData})")
            onDestroy()
            // After the track, the wrapped behaviour is left with tracking disabled until the next
            // onDestroyView sets the real configuration again.
            setConfiguration(DontTrackDrasavelConfiguration)
        }
    }

    /**
     * Returns this for chaining; passing null makes onDestroyView do nothing.
     */
    fun setDrasavelBehaviour(realDrasavelBehaviour: DrasavelBehaviour?): AddressesDrasavelBehaviour {
        drasavelBehaviour = realDrasavelBehaviour
        return this
    }

    @Suppress("UNCHECKED_CAST")
    override fun <Component> getComponent(componentClass: Class<Component>): Component =
        if (componentClass.isAssignableFrom(AddressesDrasavelBehaviour::class.java)) {
            this as Component
        } else {
            super.getComponent(componentClass)
        }

    fun setDrasavelConfiguration(configuration: DrasavelBehaviour.DrasavelBehaviourConfiguration) {
        drasavelConfiguration = configuration
    }
}
