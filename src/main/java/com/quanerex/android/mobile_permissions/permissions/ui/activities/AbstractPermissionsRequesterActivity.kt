/*
 * Base activity for a runtime permission request. In onCreate it sets the subclass's view and then
 * reads three permission arrays, the modals and the options from the intent. Subclasses then
 * either show an explanatory modal or the geolocation flow, and those paths end in launch, which
 * asks the system for permissionsToCheck. The result callback merges in earlier grants and tracks
 * the outcome. It then either posts the result bundle to EventBus and DispatcherRegistry and
 * finishes, or, when a forced modal is configured and something was refused, hands over to
 * ForcedModalPermissionsRequesterActivity. The three arrays are shared state that filterLocation
 * and the callback read and rewrite.
 */
package com.quanerex.android.mobile_permissions.permissions.ui.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import builders.ModalCreationBuilder
import app.ui.andes.AndesButtonFactory
import com.quanerex.android.andesui.button.hierarchy.AndesButtonHierarchy
import com.quanerex.android.andesui.buttongroup.AndesButtonGroup
import com.quanerex.android.andesui.buttongroup.distribution.AndesButtonGroupDistribution
import com.quanerex.android.commons.core.AbstractActivity
import com.quanerex.android.data_dispatcher.core.DispatcherRegistry
import com.quanerex.android.data_privacy_helper.libdataprivacy.flow.GeolocationFlow
import com.quanerex.android.mobile_permissions.permissions.Permission
import com.quanerex.android.mobile_permissions.permissions.PermissionManager
import com.quanerex.android.mobile_permissions.permissions.extensions.areAllGranted
import com.quanerex.android.mobile_permissions.permissions.extensions.getPermissionStrings
import com.quanerex.android.mobile_permissions.permissions.extensions.mapCallbackResults
import com.quanerex.android.mobile_permissions.permissions.extensions.toResultBundle
import com.quanerex.android.mobile_permissions.permissions.models.ExplanatoryModal
import com.quanerex.android.mobile_permissions.permissions.models.ForcedModal
import com.quanerex.android.mobile_permissions.permissions.models.OptionsBundle
import com.quanerex.android.mobile_permissions.permissions.models.Resource
import com.quanerex.android.mobile_permissions.permissions.utils.DrasavelTrackerHelper
import app.events2.EventBus
import app.permissions2.LocationPermissionFilter
import app.andes.AndesButtonGroupData
import app.andes.AndesButtonGroupCreator
import app.andes.ModalInterface
import app.permissions.ui.PermissionResourceView

/**
 * Abstract Activity class for requesting permissions in multiple flows.
 * Contains the common core logic.
 * Requires to implement the abstract function.
 */
abstract class AbstractPermissionsRequesterActivity : AbstractActivity() {

    /**
     * Must be assigned before showGlobalPermissionModal runs, or reading this lateinit property
     * throws.
     */
    protected lateinit var geolocationFlow: GeolocationFlow
    /**
     * Created on first use and bound to this activity.
     */
    protected val permissionManager by lazy { PermissionManager(this) }

    /**
     * Modal Andes to explain.
     */
    protected var explanatoryModal: ExplanatoryModal? = null
        /**
         * Only readIntentExtras assigns these three, so subclasses can read them but not replace
         * them.
         */
        private set
    protected var forcedModal: ForcedModal? = null
        private set
    protected var optionsBundle: OptionsBundle? = null
        private set
    /**
     * A non-null value marks the explanatory-modal flow: it selects the tracking flow and sets
     * EXTRA_HAS_FLOW when handing over to the forced modal.
     */
    private var modalInterface: ModalInterface? = null

    /**
     *  These are the permissions still to check.
     */
    protected var permissionsToCheck: Array<Permission> = arrayOf()

    /**
     *  These are the ones already granted.
     */
    protected var permissionsGranted: Array<Permission> = arrayOf()

    /**
     *  These are the denied or non granted.
     */
    protected var permissionsDenied: Array<Permission> = arrayOf()

    /**
     *  Permission Configuration object.
     */
    protected val permissionsConfig: LocationPermissionFilter = LocationPermissionFilter
    protected val drasavelTracker: DrasavelTrackerHelper = DrasavelTrackerHelper

    /**
     * Permission launcher.
     */
    private val permissionsLauncher: ActivityResultLauncher<Array<String>> = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions(),
        {
            // Registered in a field initializer, so registration happens before the activity
            // starts, as the result API requires; the map goes from platform permission string to
            // granted flag.
            onRegisterForActivityResult(it)
        },
    )

    /**
     * Entry point to get the view of the activity.
     */
    abstract fun createContentView(): View?

    /**
     * What a modal requester shows: its button texts, title, illustration and description.
     */
    protected open val activateButtonText: String? get() = null
    /**
     * All default to null; subclasses that build a modal override the ones they use.
     */
    protected open val notNowButtonText: String? get() = null
    protected open val title: String? get() = null
    protected open val illustration: Resource? get() = null
    protected open val description: String? get() = null

    /**
     * Returns the ButtonGroup Creator according to Accept and Deny Behaviours.
     */
    protected fun createAndesButtonGroupCreator(
        activateButtonText: String,
        notNowButtonText: String,
        trackingUri: String,
        trackingUriExit: String,
        onActivateClicked: (ModalInterface) -> Unit,
        onDismissClicked: (ModalInterface) -> Unit,
    ): AndesButtonGroupCreator {
        // The buttons are built only when the modal invokes the creator, so each click callback
        // receives that modal's interface. trackingUri becomes the accept button's tag and
        // trackingUriExit becomes the deny button's tag.
        return AndesButtonGroupCreator { modal: ModalInterface ->
            buildButtonGroup(
                this,
                activateButtonText,
                trackingUri,
                notNowButtonText,
                trackingUriExit,
                onActivateClicked,
                onDismissClicked,
                modal,
            )
        }
    }

    /**
     * Implements Basic UI component to ask 2 buttons.
     */
    private fun buildButtonGroup(
        currentActivity: AbstractPermissionsRequesterActivity,
        acceptText: String,
        acceptTag: String,
        denyText: String,
        denyTag: String,
        onAccept: (ModalInterface) -> Unit,
        onDeny: (ModalInterface) -> Unit,
        modalInterface: ModalInterface,
    ) = AndesButtonGroupData(
        AndesButtonGroup(
            currentActivity,
            listOf(
                AndesButtonFactory.createButton(
                    currentActivity,
                    acceptText,
                    b2BTag = acceptTag,
                ) { onAccept(modalInterface) },
                AndesButtonFactory.createButton(
                    currentActivity,
                    denyText,
                    AndesButtonHierarchy.TRANSPARENT,
                    denyTag,
                ) { onDeny(modalInterface) },
            ),
            distribution = AndesButtonGroupDistribution.VERTICAL,
        ),
    )

    /**
     * Subclasses set this when they show their explanatory modal, which changes how results are
     * tracked and forwarded.
     */
    protected fun setModalInterface(modal: ModalInterface?) {
        modalInterface = modal
    }

    /**
     * Reads the intent extras: permissions, modals and options.
     */
    private fun readIntentExtras() {
        // These keys are the same ones launchForcedModal writes, so the forced-modal activity
        // reads its narrowed lists through this same method.
        permissionsToCheck = getPermissionsExtra("EXTRA_PERMISSIONS_TO_CHECK")
        permissionsGranted = getPermissionsExtra("EXTRA_PERMISSIONS_GRANTED")
        permissionsDenied = getPermissionsExtra("EXTRA_PERMISSIONS_DENIED")
        // A missing extra leaves the value null, so forcedModal being null later means failures
        // are published rather than forwarded.
        explanatoryModal = intent.getParcelableExtra("EXTRA_MODAL_EXPLANATORY")
        forcedModal = intent.getParcelableExtra("EXTRA_MODAL_FORCED")
        optionsBundle = intent.getParcelableExtra("EXTRA_OPTION_BUNDLE")
    }

    private fun getPermissionsExtra(extraKey: String): Array<Permission> {
        // A missing extra gives an empty array, and any element that is not a Permission is
        // dropped. Permissions are Serializable, so the arrays travel as serializable extras.
        return (intent.getSerializableExtra(extraKey) as? Array<*>)?.filterIsInstance<Permission>()?.toTypedArray() ?: arrayOf()
    }

    /**
     * Shows a modal to explain permissions.
     */
    protected fun showModalPermissionRequester(
        modalPermissionRequesterView: PermissionResourceView,
        andesButtonGroupCreator: AndesButtonGroupCreator,
        eventId: Int,
    ) {
        // Builds the modal from the given view and button creator and shows it on this activity
        // with the given eventId.
        ModalCreationBuilder.create(modalPermissionRequesterView)
            .setButtonGroupCreator(andesButtonGroupCreator)
            .setHideOnDismiss(false).build()
            .show(this, eventId, null)
    }

    protected fun showGlobalPermissionModal() {
        // The first callback requests permissionsToCheck unchanged, location permissions included;
        // the other two callbacks both fall back to filterLocation.
        geolocationFlow(
            this,
            { launch() },
            { filterLocation() },
            { filterLocation() },
        )
    }

    internal fun filterLocation() {
        // Location permissions are removed from the pending and granted lists, and the denied list
        // is replaced by every location permission. For example, if two permissions are pending
        // and one of them is a location permission, only the other is requested.
        permissionsToCheck = permissionsConfig.filterNonLocation(permissionsToCheck)
        permissionsGranted = permissionsConfig.filterNonLocation(permissionsGranted)
        permissionsDenied = permissionsConfig.getLocationPermissions()
        // If nothing but location permissions was pending, nothing is requested: the result map is
        // published at once, with the location permissions false, and the activity finishes.
        if (permissionsToCheck.isNotEmpty()) {
            launch()
        } else {
            val resultsMap = buildPermissionsResultMap()
            EventBus.post("PERMISSIONS_RESULT", resultsMap.toResultBundle())
            DispatcherRegistry.publish("PERMISSIONS_RESULT", resultsMap.toResultBundle())
            finish()
        }
    }

    /**
     * Prepare permissions and launch the permission launcher.
     */
    internal fun launch() {
        // Converts the pending Permission values into the platform strings the launcher expects;
        // an empty array still goes to the launcher.
        val permissionsStrings = getPermissionStrings(*permissionsToCheck)
        permissionsLauncher.launch(permissionsStrings)
    }

    /**
     * Callback for RegisterForActivityResult.
     */
    internal fun onRegisterForActivityResult(permissions: Map<String, Boolean>) {
        // Tracking happens before earlier grants are merged in, so the tracker sees only the
        // answers to this request.
        val requestedResults: MutableMap<Permission, Boolean> = permissionsToCheck.mapCallbackResults(permissions)
        drasavelTracker.trackDrasavelPermissionResultEvent(
            DrasavelTrackerHelper.SpecificPath.NATIVE,
            requestedResults,
            if (modalInterface != null) DrasavelTrackerHelper.Flow.MODAL_EXPLANATORY else null,
            optionsBundle,
        )
        // Permissions granted in an earlier step are added as true, so they count toward the
        // all-granted check below.
        permissionsGranted.forEach { permission -> requestedResults[permission] = true }
        // Denied permissions go to the bundle separately and never enter requestedResults, so they
        // do not stop the all-granted path at 239.
        val resultsBundle = requestedResults.toResultBundle(permissionsDenied)

        if (requestedResults.areAllGranted()) {
            EventBus.post("PERMISSIONS_RESULT", resultsBundle)
            DispatcherRegistry.publish("PERMISSIONS_RESULT", resultsBundle)
            finish()
        } else {
            forcedModal?.let {
                // Refused permissions become the next activity's permissions to check, and the
                // ones granted here become its granted list.
                val permissionsToCheckFailed = requestedResults.filter { !it.value }.keys.toTypedArray()
                val permissionsToCheckSuccess = requestedResults.filter { it.value }.keys.toTypedArray()
                launchForcedModal(permissionsToCheckFailed, permissionsToCheckSuccess)
            } ?: run {
                EventBus.post("PERMISSIONS_RESULT", resultsBundle)
                DispatcherRegistry.publish("PERMISSIONS_RESULT", resultsBundle)
                finish()
            }
        }
    }

    /**
     * Builds the result map without requesting anything.
     */
    protected fun buildPermissionsResultMap(): MutableMap<Permission, Boolean> {
        val fields = mutableMapOf<Permission, Boolean>()
        // Order matters: granted permissions are written last, so a permission that also appears
        // in the pending or denied list ends up true.
        permissionsToCheck.forEach { permission -> fields[permission] = false }
        permissionsDenied.forEach { permission -> fields[permission] = false }
        permissionsGranted.forEach { permission -> fields[permission] = true }
        return fields
    }

    /**
     * Open in ForcedModal Activity and End Parent Activity.
     */
    private fun launchForcedModal(permissionsToCheckFailed: Array<Permission>, permissionsToCheckSuccess: Array<Permission>) {
        // These extra keys match readIntentExtras, so the next activity picks up this state.
        // EXTRA_HAS_FLOW is not read by this class.
        val intent = Intent(this, ForcedModalPermissionsRequesterActivity::class.java).apply {
            putExtra("EXTRA_MODAL_FORCED", forcedModal)
            putExtra("EXTRA_PERMISSIONS_GRANTED", permissionsToCheckSuccess)
            putExtra("EXTRA_PERMISSIONS_TO_CHECK", permissionsToCheckFailed)
            putExtra("EXTRA_PERMISSIONS_DENIED", permissionsDenied)
            putExtra("EXTRA_HAS_FLOW", modalInterface != null)
            putExtra("EXTRA_OPTION_BUNDLE", optionsBundle)
        }
        startActivity(intent)
        // Finishes this activity so that only the forced-modal activity stays.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null view means no content view is set, as with a modal-only requester.
        createContentView()?.let { setContentView(it) }
        // This runs after createContentView, so during that call the arrays are still empty and
        // the modals and options are null.
        readIntentExtras()
    }
}
