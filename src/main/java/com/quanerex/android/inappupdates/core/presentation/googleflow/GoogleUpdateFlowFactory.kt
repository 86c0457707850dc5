/*
 * Picks the store update flow for an update by its type, and builds the flow that resumes one;
 * both factories hand out a new flow on each call.
 */
package com.quanerex.android.inappupdates.core.presentation.googleflow

import com.google.android.play.core.appupdate.AppUpdateManager
import com.quanerex.android.inappupdates.core.domain.policy.GoogleType
import com.quanerex.android.inappupdates.core.domain.policy.GoogleUpdate
import com.quanerex.android.inappupdates.core.presentation.googleflow.flexible.FlexibleUpdateFlow
import com.quanerex.android.inappupdates.core.presentation.googleflow.immediate.GoogleResumeUpdateFlow
import com.quanerex.android.inappupdates.core.presentation.googleflow.immediate.GoogleUpdateFlow
import inappupdates.core.domain.usecase.InAppUpdateTracker

class GoogleUpdateFlowFactory(private val appUpdateManager: AppUpdateManager, private val tracker: InAppUpdateTracker) {

    /**
     * Any type other than FLEXIBLE, including types added later, gets the immediate flow.
     */
    fun create(update: GoogleUpdate): UpdateFlow = if (update.type == GoogleType.FLEXIBLE) {
        FlexibleUpdateFlow(appUpdateManager, tracker)
    } else {
        GoogleUpdateFlow(appUpdateManager, tracker)
    }
}

class GoogleResumeUpdateFlowFactory(private val appUpdateManager: AppUpdateManager) {

    /**
     * The flow is built on the same manager each time, and the update is passed later, to
     * resumeUpdate.
     */
    fun create(update: GoogleUpdate) = GoogleResumeUpdateFlow(appUpdateManager)
}
