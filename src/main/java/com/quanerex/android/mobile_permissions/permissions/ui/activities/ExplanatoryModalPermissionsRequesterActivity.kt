/*
 * Shows an explanatory modal before the permission request, built from the explanatory modal
 * configuration or from default strings. onCreate sets up the geolocation flow over the content
 * view and builds a PermissionResourceView from title, description and illustration. It then reads
 * the geolocation flag from the intent and shows the modal with two buttons. Activating tracks a
 * GO action and then either opens the global permission modal or calls launch(), depending on that
 * flag. Dismissing or going back tracks ABORT, publishes the current result map on both EventBus
 * and DispatcherRegistry under PERMISSIONS_RESULT and finishes.
 */
package com.quanerex.android.mobile_permissions.permissions.ui.activities

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import binding.PermissionsBinding
import com.quanerex.android.data_dispatcher.core.DispatcherRegistry
import com.quanerex.android.data_privacy_helper.libdataprivacy.flow.GeolocationFlow
import com.quanerex.android.data_privacy_helper.libdataprivacy.ui.LoadingOverlay
import com.quanerex.android.mobile_permissions.permissions.R
import com.quanerex.android.mobile_permissions.permissions.extensions.toResultBundle
import com.quanerex.android.mobile_permissions.permissions.models.Resource
import com.quanerex.android.mobile_permissions.permissions.utils.DrasavelTrackerHelper.ActionModal
import com.quanerex.android.mobile_permissions.permissions.utils.DrasavelTrackerHelper.SpecificPath
import app.events2.EventBus
import app.permissions.ui.PermissionResourceView

class ExplanatoryModalPermissionsRequesterActivity : AbstractPermissionsRequesterActivity() {

    /**
     * Inflated once on first access, so createContentView and the modal container id both refer to
     * the same view tree.
     */
    private val binding by lazy { PermissionsBinding.inflate(LayoutInflater.from(this)) }
    private var isGeolocationFlow = false

    override fun createContentView(): View = binding.root

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set first in onCreate; the overlay wraps the content view so the geolocation flow can
        // show loading over this screen.
        geolocationFlow =
            GeolocationFlow(
                LoadingOverlay(
                    this,
                    createContentView()
                )
            )
        // Obtenemos la vista del modal añadida al modal de Andes
        val modalView = buildModalView()

        // Por defecto, el flow de geolocalización está deshabilitado
        isGeolocationFlow = intent.getBooleanExtra("EXTRA_GEOLOCATION_FLOW", false)

        // Abrimos modal en Andes Library con nuestra vista que representa el contenido de nuestro modal
        showAndesModalPermissions(modalView)
    }

    /**
     * The view fills the whole ConstraintLayout container; with no explanatory config, title,
     * description and illustration are all null and are passed to bindResource as null.
     */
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

    override fun onBackPressed() {
        super.onBackPressed()
        abortAndFinish()
    }

    /**
     * Shared by the dismiss button and the back press, so both leave with the same ABORT tracking
     * and the same result sent on both channels before finishing.
     */
    private fun abortAndFinish() {
        trackModalAction(ActionModal.ABORT)
        val resultMap = buildPermissionsResultMap()
        EventBus.post("PERMISSIONS_RESULT", resultMap.toResultBundle())
        DispatcherRegistry.publish("PERMISSIONS_RESULT", resultMap.toResultBundle())
        finish()
    }

    /**
     * isGeolocationFlow is read inside the click callback, so it has already been set from the
     * intent by the time the user can tap.
     */
    private fun showAndesModalPermissions(permissionsModalView: PermissionResourceView) {
        trackModalView()
        val andesButtonGroupCreator = createAndesButtonGroupCreator(
            activateButtonText = activateButtonText,
            notNowButtonText = notNowButtonText,
            trackingUri = "active",
            trackingUriExit = "dismiss",
            onActivateClicked = {
                setModalInterface(it)
                trackModalAction(ActionModal.GO)
                if (isGeolocationFlow) {
                    // With EXTRA_GEOLOCATION_FLOW true the global permission modal is shown;
                    // otherwise launch() starts the regular permission request.
                    showGlobalPermissionModal()
                } else {
                    launch()
                }
            },
            onDismissClicked = {
                abortAndFinish()
            }
        )
        // Places the modal inside binding.contentLayout, the container from the lazily inflated
        // binding.
        showModalPermissionRequester(
            permissionsModalView, andesButtonGroupCreator, binding.contentLayout.id
        )
    }

    private fun trackModalAction(action: ActionModal) {
        drasavelTracker.trackDrasavelEvent(
            specificPath = SpecificPath.MODAL_EXPLANATORY,
            action = action,
            permissions = permissionsToCheck,
            options = optionsBundle
        )
    }

    private fun trackModalView() {
        drasavelTracker.trackDrasavelView(
            specificPath = SpecificPath.MODAL_EXPLANATORY,
            permissions = permissionsToCheck,
            options = optionsBundle
        )
    }

    /**
     * Each button text falls back to a string resource when explanatoryModal or its text is null;
     * title, illustration and description stay null instead.
     */
    override val activateButtonText: String
        get() = explanatoryModal?.acceptButtonText ?: getString(R.string.mobile_permissions_btnActivate)

    override val notNowButtonText: String
        get() = explanatoryModal?.deniedButtonText ?: getString(R.string.mobile_permissions_btnNotNow)

    override val title: String?
        get() = explanatoryModal?.title

    override val illustration: Resource?
        get() = explanatoryModal?.resource

    override val description: String?
        get() = explanatoryModal?.text
}
