/*
 * Runs the store's flexible update: startUpdate asks for the update info and opens the flow only
 * when an update is available and allowed as flexible, and continueUpdate installs an update that
 * finished downloading while the screen was away. Both register the one listener, which installs
 * the update as soon as the download ends; the owner must call unregisterListener when the screen
 * goes.
 */
package com.quanerex.android.inappupdates.core.presentation.googleflow.flexible

import android.app.Activity
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.quanerex.android.inappupdates.core.domain.policy.GoogleUpdate
import com.quanerex.android.inappupdates.core.presentation.googleflow.UpdateFlow
import inappupdates.core.domain.usecase.InAppUpdateTracker

/**
 * The store's flexible flow: the update downloads while the app runs and is installed once downloaded,
 * as long as the screen listens.
 */
class FlexibleUpdateFlow(private val appUpdateManager: AppUpdateManager, private val tracker: InAppUpdateTracker) : UpdateFlow {

    /**
     * One listener instance for the flow's life, so unregisterListener removes exactly the one
     * that was registered.
     */
    private val listener = InstallStateUpdatedListener { state ->
        if (state.installStatus() == InstallStatus.DOWNLOADED) appUpdateManager.completeUpdate()
    }

    override fun startUpdate(update: GoogleUpdate, context: Activity, requestCode: Int) {
        // The listener is registered before the info request, so it is already in place when the
        // flow starts and the download begins.
        appUpdateManager.registerListener(listener)
        appUpdateManager.appUpdateInfo.addOnSuccessListener { info ->
            if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                appUpdateManager.startUpdateFlowForResult(info, AppUpdateType.FLEXIBLE, context, requestCode)
                // Tracked only when the flow really starts; an unavailable or disallowed update is
                // neither shown nor tracked.
                tracker.track("showed", update)
            }
        }
    }

    override fun continueUpdate(context: Activity, update: GoogleUpdate) {
        appUpdateManager.registerListener(listener)
        appUpdateManager.appUpdateInfo.addOnSuccessListener { info ->
            if (info.installStatus() == InstallStatus.DOWNLOADED) appUpdateManager.completeUpdate()
        }
    }

    fun unregisterListener() = appUpdateManager.unregisterListener(listener)
}
