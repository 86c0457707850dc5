/*
 * Runs the store's immediate update and brings it back when the screen returns. startUpdate opens
 * the full-screen flow only when an update is available and allowed as immediate, and tracks that
 * it was shown. continueUpdate hands over to GoogleResumeUpdateFlow, which installs a finished
 * download or shows again an immediate update that the store reports as still in progress.
 */
package com.quanerex.android.inappupdates.core.presentation.googleflow.immediate

import android.app.Activity
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.quanerex.android.inappupdates.core.domain.policy.GoogleUpdate
import com.quanerex.android.inappupdates.core.presentation.googleflow.UpdateFlow
import inappupdates.core.domain.usecase.InAppUpdateTracker

/** The store's immediate (full-screen) update flow, started for a result with the caller's request code. */
class GoogleUpdateFlow(private val appUpdateManager: AppUpdateManager, private val tracker: InAppUpdateTracker) : UpdateFlow {

    override fun startUpdate(update: GoogleUpdate, context: Activity, requestCode: Int) {
        appUpdateManager.appUpdateInfo.addOnSuccessListener { info ->
            if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                appUpdateManager.startUpdateFlowForResult(info, AppUpdateType.IMMEDIATE, context, requestCode)
                tracker.track("showed", update)
            }
        }
    }

    /**
     * A new resume flow is built on each call; it holds nothing but the manager, so nothing
     * carries over between calls.
     */
    override fun continueUpdate(context: Activity, update: GoogleUpdate) =
        GoogleResumeUpdateFlow(appUpdateManager).resumeUpdate(update, context)
}

/**
 * Back on the screen: a downloaded update is installed, and an immediate one that the store still runs
 * is shown again (request code 717 when forced, else 718).
 */
class GoogleResumeUpdateFlow(private val appUpdateManager: AppUpdateManager) {

    fun resumeUpdate(update: GoogleUpdate, context: Activity) {
        appUpdateManager.appUpdateInfo.addOnSuccessListener { info ->
            when {
                info.installStatus() == InstallStatus.DOWNLOADED -> appUpdateManager.completeUpdate()
                update.isForcedOrImmediate() &&
                    info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS ->
                    appUpdateManager.startUpdateFlowForResult(info, AppUpdateType.IMMEDIATE, context, if (update.isForce) 717 else 718)
            }
        }
    }
}
