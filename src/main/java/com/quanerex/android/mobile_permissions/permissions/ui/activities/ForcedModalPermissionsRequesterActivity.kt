/*
 * Shows a modal that sends the user to the app's system settings and reports the permission state
 * when they come back. The flowPending flag ties the steps together. The activate button sets it
 * and opens settings; onResume sees it, clears it, checks the current statuses of
 * permissionsToCheck plus permissionsGranted, publishes the bundle under PERMISSIONS_RESULT on
 * EventBus and DispatcherRegistry, tracks the change and finishes. The flag is saved in instance
 * state, so a recreated activity neither shows the modal again nor loses the pending report.
 * Dismissing or going back tracks ABORT and publishes the stored result map instead.
 */
package com.quanerex.android.mobile_permissions.permissions.ui.activities

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import binding.PermissionsDialogBinding
import com.quanerex.android.data_dispatcher.core.DispatcherRegistry
import com.quanerex.android.mobile_permissions.permissions.Permission
import com.quanerex.android.mobile_permissions.permissions.R
import com.quanerex.android.mobile_permissions.permissions.extensions.openAppSettings
import com.quanerex.android.mobile_permissions.permissions.extensions.toResultBundle
import com.quanerex.android.mobile_permissions.permissions.models.Resource
import com.quanerex.android.mobile_permissions.permissions.utils.DrasavelTrackerHelper.ActionModal
import com.quanerex.android.mobile_permissions.permissions.utils.DrasavelTrackerHelper.Flow
import com.quanerex.android.mobile_permissions.permissions.utils.DrasavelTrackerHelper.SpecificPath
import app.events2.EventBus
import app.permissions.ui.PermissionResourceView

class ForcedModalPermissionsRequesterActivity : AbstractPermissionsRequesterActivity() {

    private val binding by lazy { PermissionsDialogBinding.inflate(LayoutInflater.from(this)) }
    /**
     * True from the tap on the activate button until the report on return; false on a fresh start.
     */
    private var flowPending = false

    override fun createContentView(): View = binding.root

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A restored true means the user is already in settings, so the modal is not rebuilt and
        // the next onResume reports the result; a null bundle gives false.
        flowPending = savedInstanceState?.getBoolean("flowPending") == true
        if (!flowPending) {
            val permissionsModalView = buildModalView()
            trackModalSettingsShown()
            showAndesModalPermissions(permissionsModalView)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Persisted so that recreation while the user is in settings keeps the pending report.
        outState.putBoolean("flowPending", flowPending)
    }

    private fun showAndesModalPermissions(modalsView: PermissionResourceView) {
        // flowPending must be set before openAppSettings so the onResume after returning from
        // settings reports the result; the tracking URIs here are the settings variants.
        val andesButtonGroupCreator = createAndesButtonGroupCreator(
            activateButtonText = activateButtonText,
            notNowButtonText = notNowButtonText,
            trackingUri = "go_settings",
            trackingUriExit = "dismiss_settings",
            onActivateClicked = {
                trackModalSettingsAction(ActionModal.GO)
                flowPending = true
                openAppSettings()
            },
            onDismissClicked = { abortAndFinish() }
        )
        showModalPermissionRequester(modalsView, andesButtonGroupCreator, binding.contentLayout.id)
    }

    private fun trackModalSettingsShown() {
        drasavelTracker.trackDrasavelView(
            specificPath = SpecificPath.MODAL_SETTINGS,
            permissions = permissionsToCheck,
            flow = flow,
            options = optionsBundle
        )
    }

    private fun trackModalSettingsAction(actionModal: ActionModal) {
        drasavelTracker.trackDrasavelEvent(
            specificPath = SpecificPath.MODAL_SETTINGS,
            action = actionModal,
            permissions = permissionsToCheck,
            flow = flow,
            options = optionsBundle
        )
    }

    private fun buildModalView(): PermissionResourceView {
        val permissionResourceView = PermissionResourceView(this)
        permissionResourceView.layoutParams =
            ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT
            )
        permissionResourceView.bindResource(title, description, illustration)
        return permissionResourceView
    }

    /**
     * Runs on every resume, including the first one after onCreate, where flowPending is false and
     * nothing happens.
     */
    override fun onResume() {
        super.onResume()
        checkPermissionsResult()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        abortAndFinish()
    }

    private fun abortAndFinish() {
        trackModalSettingsAction(ActionModal.ABORT)
        val resultMap = buildPermissionsResultMap()
        EventBus.post("PERMISSIONS_RESULT", resultMap.toResultBundle())
        DispatcherRegistry.publish("PERMISSIONS_RESULT", resultMap.toResultBundle())
        finish()
    }

    // Al volver de los ajustes del sistema se informa el estado actual de los permisos
    private fun checkPermissionsResult() {
        if (flowPending) {
            // Cleared before reporting so a later resume cannot publish and finish a second time.
            flowPending = false
            // Checks both the requested and the already granted permissions, e.g. toCheck [A] and
            // granted [B] give statuses for A and B; the denied list is added to the bundle
            // separately.
            val resultMap =
                permissionManager.checkPermissionStatuses(*(permissionsToCheck + permissionsGranted))
            val result = resultMap.toResultBundle(permissionsDenied)
            EventBus.post("PERMISSIONS_RESULT", result)
            DispatcherRegistry.publish("PERMISSIONS_RESULT", result)
            trackSettingsResult(resultMap)
            finish()
        }
    }

    private fun trackSettingsResult(resultMap: Map<Permission, Boolean>) {
        // Compares the statuses just read against the result map built from the stored lists,
        // under the SETTINGS path.
        drasavelTracker.trackChangedPermissions(
            specificPath = SpecificPath.SETTINGS,
            currentPermissionsResult = resultMap,
            permissionsResult = buildPermissionsResultMap(),
            flow = flow,
            options = optionsBundle
        )
    }

    /**
     * Button texts fall back to string resources when forcedModal or its text is null; the content
     * getters below stay null instead.
     */
    override val activateButtonText: String
        get() = this.forcedModal?.acceptButtonText ?: this.getString(R.string.mobile_permissions_btnActivate)

    override val notNowButtonText: String
        get() = this.forcedModal?.deniedButtonText
            ?: this.getString(R.string.mobile_permissions_btnNotNow)

    override val title: String?
        get() = this.forcedModal?.title

    override val illustration: Resource?
        get() = this.forcedModal?.resource

    override val description: String?
        get() = this.forcedModal?.text

    /**
     * MODAL_EXPLANATORY when the intent carries EXTRA_HAS_FLOW as true, otherwise null; passed to
     * every tracking call in this activity.
     */
    private val flow: Flow?
        get() = if (hasFlowExtra()) {
            Flow.MODAL_EXPLANATORY
        } else {
            null
        }

    /**
     * Missing extras and a missing key both read as false.
     */
    fun hasFlowExtra(): Boolean = this.intent.extras?.getBoolean("EXTRA_HAS_FLOW") == true
}
