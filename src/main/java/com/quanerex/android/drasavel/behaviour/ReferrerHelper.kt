package com.quanerex.android.drasavel.behaviour

import android.app.Activity
import android.net.Uri

/**
 * Returns the referrer of the given activity.
 */
object ReferrerHelper {

    /**
     * May be null when the platform knows no referrer.
     */
    @JvmStatic
    fun getReferrer(activity: Activity): Uri? {
        return activity.referrer
    }
}
