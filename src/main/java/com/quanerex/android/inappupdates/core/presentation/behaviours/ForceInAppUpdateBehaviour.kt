/*
 * Runs a forced update as an activity behaviour. In onCreate it takes its collaborators from
 * InAppUpdatesModule. On start it asks CheckUpdates once and keeps the result only when it is
 * forced. It then hands a GoogleUpdate to the Google flow with request code 717, or shows a
 * BumpUpdate through the bump dialog. onResume resumes a pending GoogleUpdate, and results
 * carrying code 717 go to the result handler. onCreate must run before onStart, because the lazy
 * lookup reads checkUpdates.
 */
package com.quanerex.android.inappupdates.core.presentation.behaviours

import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.quanerex.android.inappupdates.core.domain.policy.BumpUpdate
import com.quanerex.android.inappupdates.core.domain.policy.GoogleUpdate
import com.quanerex.android.inappupdates.core.domain.policy.UpdateType
import com.quanerex.android.inappupdates.core.presentation.bumpflow.BumpUpdateFlow
import com.quanerex.android.inappupdates.core.presentation.googleflow.InAppUpdatesResultHandler
import com.quanerex.android.inappupdates.core.presentation.googleflow.immediate.GoogleResumeUpdateFlow
import com.quanerex.android.inappupdates.core.presentation.googleflow.immediate.GoogleUpdateFlow
import com.quanerex.android.inappupdates.module.InAppUpdatesModule
import behaviours.ActivityBehaviour as Behaviour
import shared.commons.android.updates.domain.usecase.CheckUpdates

class ForceInAppUpdateBehaviour : Behaviour() {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Only a non-zero marker is written; createFromParcel turns it back into a fresh instance,
        // so no field travels through the parcel.
        parcel.writeInt(1)
    }

    /**
     * Forwards the result of the in-app update request (request code 717)
     * to [InAppUpdatesResultHandler]; other results are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        if (requestCode == 717) {
            inAppUpdatesResultHandler.handleResult(requestCode, resultCode)
        }
    }

    override fun onResume() {
        val update = updateType
        // Reading updateType here runs the lookup if onStart has not already done so.
        if (update != null && update is GoogleUpdate) {
            getActivity()?.let { ctx -> googleResumeUpdateFlow.resumeUpdate(updateType as GoogleUpdate, ctx) }
        }
    }

    override fun onStart() {
        startUpdateFlow()
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        val flowContainer = InAppUpdatesModule
        // Every lateinit field must be set here before onStart or onResume touches it;
        // getContext()!! throws when no context is attached.
        checkUpdates = flowContainer.provideCheckUpdates(getContext()!!)
        bumpUpdateFlow = flowContainer.provideBumpUpdateFlow(getContext()!!)
        googleUpdateFlow = flowContainer.provideGoogleUpdateFlow(getContext()!!)
        googleResumeUpdateFlow = flowContainer.provideGoogleResumeUpdateFlow(getContext()!!)
        inAppUpdatesResultHandler = flowContainer.provideInAppUpdatesResultHandler(getContext()!!)
    }

    private fun startUpdateFlow() {
        updateType?.let { update ->
            when (update) {
                is GoogleUpdate -> {
                    // Without an activity nothing is launched, and the cached update stays unused
                    // until the next onStart.
                    getActivity()?.let { ctx ->
                        (updateType as GoogleUpdate).apply {
                            googleUpdateFlow.startUpdate(
                                update = this,
                                context = ctx,
                                requestCode = 717)
                        }
                    }
                }
                is BumpUpdate -> (updateType as BumpUpdate).apply {
                    bumpUpdateFlow.showBumpDialog(this)
                }
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<ForceInAppUpdateBehaviour> {

        override fun createFromParcel(parcel: Parcel): ForceInAppUpdateBehaviour? {
            // A zero marker yields null instead of an instance.
            return if (parcel.readInt() != 0) {
                ForceInAppUpdateBehaviour()
            } else {
                null
            }
        }

        override fun newArray(size: Int): Array<ForceInAppUpdateBehaviour?> {
            return arrayOfNulls(size)
        }
    }

    private fun findForceUpdate(): UpdateType? {
        val update = checkUpdates.execute()
        // An absent or non-forced update becomes null, so neither flow is started.
        return if (update != null && update.isForce) {
            update
        } else {
            null
        }
    }

    /**
     * Lazy, so CheckUpdates runs at most once per instance; a null result is cached too, and no
     * later start re-checks.
     */
    private val updateType: UpdateType? by lazy {
        findForceUpdate()
    }

    lateinit var checkUpdates: CheckUpdates
    lateinit var bumpUpdateFlow: BumpUpdateFlow
    lateinit var googleUpdateFlow: GoogleUpdateFlow
    lateinit var googleResumeUpdateFlow: GoogleResumeUpdateFlow
    lateinit var inAppUpdatesResultHandler: InAppUpdatesResultHandler
}
