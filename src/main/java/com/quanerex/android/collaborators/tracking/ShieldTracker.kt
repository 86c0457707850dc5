package com.quanerex.android.collaborators.tracking

import com.quanerex.android.collaborators.tracking.data.ShieldData
import com.quanerex.android.drasavel.Drasavel

/**
 * Sends the shield screen's view to Drasavel with the screen that opened it and its scopes.
 */
class ShieldTracker {

    fun track(shieldData: ShieldData) {
        Drasavel.viewBuilder("/collaborators/shield")
            .putValue("screen_name", shieldData.screenName)
            .putValue("scopes_requested", shieldData.scopesRequested)
            .putValue("scopes_missing", shieldData.scopesMissing)
            .putValue("entry_method", shieldData.entryMethod)
            .send()
    }
}
