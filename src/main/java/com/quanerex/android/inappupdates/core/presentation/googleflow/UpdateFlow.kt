package com.quanerex.android.inappupdates.core.presentation.googleflow

import android.app.Activity
import com.quanerex.android.inappupdates.core.domain.policy.GoogleUpdate

/** A store update flow: started once for a result, then continued on later starts of the screen. */
interface UpdateFlow {
    fun startUpdate(update: GoogleUpdate, context: Activity, requestCode: Int)
    fun continueUpdate(context: Activity, update: GoogleUpdate)
}
