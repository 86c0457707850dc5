package com.quanerex.android.collaborators.tracking

import android.content.Context
import com.quanerex.android.collaborators.behaviours.models.ShieldData

/**
 * Tracks that the shield screen was shown.
 */
interface TrackerManager {
    fun track(context: Context, shieldData: ShieldData)
}
