/*
 * Drives a non-forced update across the activity lifecycle. Each onStart looks up an update only
 * while none is pending. It then either dispatches it for the first time or, once dispatched,
 * continues the Google flow. A first dispatch launches a GoogleUpdate for result (718 for
 * non-flexible, 719 for flexible) or shows a BumpUpdate dialog, then sets updateExecuted. onResume
 * resumes a pending GoogleUpdate through a fresh resume flow, while onStop and result handling
 * unregister the listener of the active flow when it is flexible.
 */
package com.quanerex.android.inappupdates.core.presentation.behaviours

import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.quanerex.android.inappupdates.core.domain.policy.BumpUpdate
import com.quanerex.android.inappupdates.core.domain.policy.GoogleType
import com.quanerex.android.inappupdates.core.domain.policy.GoogleUpdate
import com.quanerex.android.inappupdates.core.domain.policy.UpdateType
import com.quanerex.android.inappupdates.core.presentation.bumpflow.BumpUpdateFlow
import com.quanerex.android.inappupdates.core.presentation.googleflow.GoogleResumeUpdateFlowFactory
import com.quanerex.android.inappupdates.core.presentation.googleflow.GoogleUpdateFlowFactory
import com.quanerex.android.inappupdates.core.presentation.googleflow.InAppUpdatesResultHandler
import com.quanerex.android.inappupdates.core.presentation.googleflow.UpdateFlow
import com.quanerex.android.inappupdates.core.presentation.googleflow.flexible.FlexibleUpdateFlow
import com.quanerex.android.inappupdates.module.InAppUpdatesModule
import behaviours.ActivityBehaviour as Behaviour
import shared.commons.android.updates.domain.usecase.CheckUpdates

/**
 * Behaviour that handles an optional (non-forced) update.
 * The pending update and whether it was already launched are stored
 * in the instance state, so the flow can be continued afterwards.
 */
class OptionalInAppUpdateBehaviour : Behaviour() {

    /**
     * Only a non-zero marker is written, so recreation from a parcel starts with empty pending
     * state.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    /**
     * Handles activity results related to in-app updates.
     *
     * Only the in-app update request codes are processed: a listener that
     * stops the active flexible flow is registered on
     * [InAppUpdatesResultHandler], and the result is then passed to it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        if (!isUpdateRequestCode(requestCode)) return

        // The listener is replaced on every update result, and the lambda reads privateActiveFlow
        // when invoked, not when assigned.
        inAppUpdatesResultHandler.listener = { getActiveGoogleFlow()?.unregisterListener() }
        inAppUpdatesResultHandler.handleResult(requestCode, resultCode)
    }

    override fun onResume() {
        resumePendingGoogleUpdate()
    }

    override fun onStart() {
        startUpdate()
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        val flowContainer = InAppUpdatesModule
        // CheckUpdates gets the application context; the other collaborators get the
        // activity-bound context.
        checkUpdates = flowContainer.provideCheckUpdates(getContext()!!.applicationContext)
        bumpUpdateFlow = flowContainer.provideBumpUpdateFlow(getContext()!!)
        googleUpdateFlowFactory = flowContainer.provideGoogleUpdateFlowFactory(getContext()!!)
        googleResumeUpdateFlowFactory = flowContainer.provideGoogleResumeUpdateFlowFactory(getContext()!!)
        inAppUpdatesResultHandler = flowContainer.provideInAppUpdatesResultHandler(getContext()!!)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // A missing key leaves pendingUpdate null and updateExecuted false, which is the same as a
        // first start.
        pendingUpdate = savedInstanceState.getSerializable("update_type") as UpdateType?
        updateExecuted = savedInstanceState.getBoolean("update_executed")
        super.onRestoreInstanceState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Storing this in the Bundle relies on UpdateType being Serializable.
        outState.putSerializable("update_type", pendingUpdate)
        outState.putBoolean("update_executed", updateExecuted)
    }

    override fun onStop() {
        // Only a FlexibleUpdateFlow has a listener to drop; other flows are left untouched.
        getActiveGoogleFlow()?.unregisterListener()
    }
    private fun startUpdate() {
        // A restored or earlier-found update is kept rather than replaced; if none was found, the
        // check repeats on the next onStart.
        if (pendingUpdate == null) {
            pendingUpdate = findOptionalUpdate()
        }

        // For example, the first onStart with a flexible update dispatches it with code 719 and
        // sets updateExecuted. A later onStart calls continueUpdate on a new flow instead of
        // launching again. For a BumpUpdate the later call does nothing, so the dialog appears
        // once.
        if (updateExecuted) {
            startPendingGoogleUpdate()
        } else {
            dispatchUpdate()
        }
    }

    private fun isUpdateRequestCode(requestCode: Int): Boolean {
        return requestCode == 718 ||
            requestCode == 719
    }

    /**
     * FLEXIBLE maps to 719; every other GoogleType maps to 718, and both are accepted by
     * isUpdateRequestCode.
     */
    private fun getRequestCode(update: GoogleUpdate): Int =
        if (update.type == GoogleType.FLEXIBLE) {
            719
        } else {
            718
        }

    private fun launchGoogleUpdateForResult(update: GoogleUpdate) {
        getActivity()?.let { ctx ->
            privateActiveFlow = googleUpdateFlowFactory.create(update)
            privateActiveFlow
                ?.startUpdate(
                    update = update,
                    context = ctx,
                    requestCode = getRequestCode(update))
        }
    }

    private fun launchBumpUpdate(update: BumpUpdate) {
        bumpUpdateFlow.showBumpDialog(update)
    }

    private fun launchGoogleUpdate(update: GoogleUpdate) {
        getActivity()?.let { ctx ->
            privateActiveFlow = googleUpdateFlowFactory.create(update)

            privateActiveFlow
                ?.continueUpdate(context = ctx,
                    update = update)
        }
    }

    private fun startPendingGoogleUpdate() {
        val update = pendingUpdate
        if (update != null && update is GoogleUpdate) {
            launchGoogleUpdate(update)
        }
    }

    private fun resumeGoogleUpdate(update: GoogleUpdate) {
        getActivity()?.let { ctx ->
            val flow = googleResumeUpdateFlowFactory.create(update)
            flow.resumeUpdate(
                update = update,
                context = ctx)
        }
    }

    private fun resumePendingGoogleUpdate() {
        val update = pendingUpdate
        if (update != null && update is GoogleUpdate) {
            resumeGoogleUpdate(update)
        }
    }

    /**
     * Returns null when no flow has been launched or the active one is not flexible.
     */
    private fun getActiveGoogleFlow(): FlexibleUpdateFlow? =
        privateActiveFlow as? FlexibleUpdateFlow

    companion object CREATOR : Parcelable.Creator<OptionalInAppUpdateBehaviour> {

        override fun createFromParcel(parcel: Parcel): OptionalInAppUpdateBehaviour? {
            return if (parcel.readInt() != 0) {
                OptionalInAppUpdateBehaviour()
            } else {
                null
            }
        }

        override fun newArray(size: Int): Array<OptionalInAppUpdateBehaviour?> {
            return arrayOfNulls(size)
        }
    }

    private fun dispatchUpdate() {
        pendingUpdate?.let { update ->
            when (update) {
                is GoogleUpdate -> {
                    launchGoogleUpdateForResult(update)
                }
                is BumpUpdate -> launchBumpUpdate(update)
            }
            // Set after either branch, so an update is dispatched only once per saved state; with
            // no pending update the flag stays false.
            updateExecuted = true
        }
    }

    private fun findOptionalUpdate(): UpdateType? {
        val update = checkUpdates.execute()
        // Forced or absent updates yield null, leaving this behaviour with nothing to dispatch.
        return if (update != null && !update.isForce) {
            update
        } else {
            null
        }
    }

    /**
     * Holds the flow last created by launchGoogleUpdateForResult or launchGoogleUpdate; it is not
     * saved in the instance state.
     */
    private var privateActiveFlow: UpdateFlow? = null
    lateinit var checkUpdates: CheckUpdates
    lateinit var bumpUpdateFlow: BumpUpdateFlow
    lateinit var googleUpdateFlowFactory: GoogleUpdateFlowFactory
    lateinit var googleResumeUpdateFlowFactory: GoogleResumeUpdateFlowFactory
    lateinit var inAppUpdatesResultHandler: InAppUpdatesResultHandler
    private var pendingUpdate: UpdateType? = null
    private var updateExecuted = false
}
