/*
 * Configures a Drasavel view track: tracking follows the constructor flag, there is no site id,
 * the mode is deferred, and the object acts as its own customize hook. On customize, Flox view
 * extras and the converted event data are merged, sanitized and put on the builder with the path
 * and normal mode. The builder is then passed to Flox for the variant.
 */
package com.quanerex.android.addresses.core.framework.flox.tracking

import android.content.Context
import app.fenrerio.tracking.AddressesTrackingSanitizer
import com.quanerex.android.addresses.core.framework.flox.core.getTrackingExtrasMap
import com.quanerex.android.addresses.core.framework.flox.core.getTrackingVariant
import com.quanerex.android.flox.engine.Flox
import com.quanerex.android.drasavel.TrackBuilder
import com.quanerex.android.drasavel.TrackMode
import com.quanerex.android.drasavel.behaviour.DrasavelBehaviour
import flox.extensions.toDimensions

internal class AddressesDrasavelConfigurator(
    private val flox: Flox,
    val drasavelPath: String,
    val eventData: Map<String, Any>,
    private val isTrackeable: Boolean
) : DrasavelBehaviour.DrasavelBehaviourConfiguration, DrasavelBehaviour.OnCustomizeTrack {

    override val isTrackingEnabled get() = isTrackeable

    override fun getSiteId(context: Context): String? = null

    /**
     * Deferred for the behaviour, although customize switches the built track to NORMAL.
     */
    override val trackMode: TrackMode = TrackMode.DEFERRED

    override fun customize(builder: TrackBuilder) {
        // orEmpty turns null Flox extras into an empty map; on a key clash the event data wins as
        // the right-hand map.
        val customEventData = flox.getTrackingExtrasMap("view").orEmpty() + eventData.toDimensions()

        val trackBuilder = builder.setPath(drasavelPath)
            .setMode(TrackMode.NORMAL)
            .putAll(AddressesTrackingSanitizer.sanitizeEventData(customEventData))
        // The call's return value is not used.
        flox.getTrackingVariant(trackBuilder)
    }

    override val onCustomizeTrack: AddressesDrasavelConfigurator get() = this
}
