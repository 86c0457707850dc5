/*
 * Configuration with tracking disabled, no customize hook and no site id.
 * AddressesDrasavelBehaviour puts it on the wrapped behaviour after each view track.
 */
package com.quanerex.android.addresses.core.framework.flox.tracking

import android.content.Context
import com.quanerex.android.drasavel.TrackMode
import com.quanerex.android.drasavel.behaviour.DrasavelBehaviour

internal object DontTrackDrasavelConfiguration : DrasavelBehaviour.DrasavelBehaviourConfiguration {

    override val onCustomizeTrack: DrasavelBehaviour.OnCustomizeTrack? = null

    override fun getSiteId(context: Context): String? = null

    override val trackMode: TrackMode = TrackMode.DEFERRED

    override val isTrackingEnabled = false
}
