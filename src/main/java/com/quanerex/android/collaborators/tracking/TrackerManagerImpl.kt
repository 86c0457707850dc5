package com.quanerex.android.collaborators.tracking

import android.content.Context
import com.quanerex.android.collaborators.behaviours.models.ShieldData
import com.quanerex.android.collaborators.tracking.data.ShieldData as TrackedShieldData

/**
 * Hands the shield screen's data to the tracker under the tracker's own names; the mode is the
 * entry method.
 */
class TrackerManagerImpl(private val shieldTracker: ShieldTracker) : TrackerManager {

    override fun track(context: Context, shieldData: ShieldData) {
        shieldTracker.track(
            TrackedShieldData(
                shieldData.callerScreenName,
                shieldData.requestedScopes,
                shieldData.missingScopes,
                shieldData.mode.name.lowercase()
            )
        )
    }
}
