/*
 * Decides which permission step comes next, without a modal of its own. onCreate sets up the
 * geolocation flow and calls startPermissionsFlow. When a location permission is involved and the
 * remote flag is on, a coroutine asks whether geolocation is already allowed. If it is, or if the
 * check throws, control goes on to handlePermissionsResult; otherwise it opens the explanatory
 * modal in geolocation mode or the global permission modal. handlePermissionsResult publishes the
 * result and finishes when nothing is left to check, and otherwise hands over to the explanatory
 * modal or to launch().
 */
package com.quanerex.android.mobile_permissions.permissions.ui.activities

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.lifecycleScope
import binding.PermissionsBinding
import com.quanerex.android.data_dispatcher.core.DispatcherRegistry
import com.quanerex.android.data_privacy_helper.libdataprivacy.flow.GeolocationFlow
import com.quanerex.android.data_privacy_helper.libdataprivacy.ui.LoadingOverlay
import com.quanerex.android.mobile_permissions.permissions.extensions.toResultBundle
import com.quanerex.android.remote.configuration.keepnite.FeatureFlagChecker
import app.events2.EventBus
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TransparentPermissionsRequesterActivity : AbstractPermissionsRequesterActivity() {

    private val binding by lazy {
        PermissionsBinding.inflate(
            LayoutInflater.from(this)
        )
    }

    // Si el flow de geolocalización falla, se continúa con el flujo de permisos
    class ExceptionHandler(
        key: CoroutineExceptionHandler.Key,
        private val activity: TransparentPermissionsRequesterActivity
    ) :
        AbstractCoroutineContextElement(key),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // Only with the geolocation flow enabled are both lists replaced by their
            // filterNonLocation versions and the denied list emptied; the regular result handling
            // then runs in either case.
            if (activity.geolocationFlow.isEnabled()) {
                activity.permissionsToCheck =
                    activity.permissionsConfig.filterNonLocation(activity.permissionsToCheck)
                activity.permissionsGranted =
                    activity.permissionsConfig.filterNonLocation(activity.permissionsGranted)
                activity.permissionsDenied = arrayOf()
            }
            activity.handlePermissionsResult()
        }
    }

    /**
     * Added to the coroutine context in startPermissionsFlow, so exceptions thrown by the
     * geolocation check land here.
     */
    private val exceptionHandler = ExceptionHandler(CoroutineExceptionHandler, this)

    override fun createContentView(): View = binding.root

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        geolocationFlow =
            GeolocationFlow(
                LoadingOverlay(
                    this,
                    createContentView()
                )
            )
        startPermissionsFlow()
    }

    fun startPermissionsFlow() {
        // Both conditions are needed; with the flag off (its default is false) or with no location
        // permission, the result is handled straight away.
        if (permissionsConfig.hasLocationPermission(permissionsToCheck, permissionsGranted) &&
            isGeolocationFlowEnabled()
        ) {
            lifecycleScope.launch(Dispatchers.Main + exceptionHandler) {
                // A true result is handled here and returns true; only a false result opens a
                // modal.
                if (!handleGeolocationResult(isGeolocationAllowed())) {
                    explanatoryModal?.let {
                        openExplanatoryModal(isGeolocationFlow = true)
                    } ?: run {
                        showGlobalPermissionModal()
                    }
                }
            }
        } else {
            handlePermissionsResult()
        }
    }

    private fun handleGeolocationResult(geolocationResult: Boolean): Boolean {
        var handled = false
        if (geolocationResult) {
            handlePermissionsResult()
            handled = true
        }
        return handled
    }

    private fun handlePermissionsResult() {
        // With nothing left to check, the result map is built from the stored lists and sent on
        // both channels right away.
        if (permissionsToCheck.isEmpty()) {
            // Permisos list vacio
            val result = buildPermissionsResultMap().toResultBundle()
            EventBus.post("PERMISSIONS_RESULT", result)
            DispatcherRegistry.publish("PERMISSIONS_RESULT", result)
            finish()
        } else {
            // Permisos list con permisos
            explanatoryModal?.let {
                openExplanatoryModal(isGeolocationFlow = false)
            } ?: run {
                launch()
            }
        }
    }

    private fun isGeolocationFlowEnabled(): Boolean {
        // Remote flag that reads as false when it is not set.
        return FeatureFlagChecker.isFeatureEnabled(
            context = this,
            flag = "permissions_geolocation_flow_enabled",
            defaultValue = false
        )
    }

    private suspend fun isGeolocationAllowed() =
        geolocationFlow.hasGlobalPermission(optionsBundle?.project ?: "")

    fun openExplanatoryModal(isGeolocationFlow: Boolean) {
        // The current lists and modal configs go along as extras, and this activity finishes so
        // only the modal remains; EXTRA_GEOLOCATION_FLOW decides what the modal's activate button
        // does.
        val intent = Intent(this, ExplanatoryModalPermissionsRequesterActivity::class.java)
        intent.putExtra("EXTRA_MODAL_EXPLANATORY", explanatoryModal)
        intent.putExtra("EXTRA_MODAL_FORCED", forcedModal)
        intent.putExtra("EXTRA_PERMISSIONS_GRANTED", permissionsGranted)
        intent.putExtra("EXTRA_PERMISSIONS_TO_CHECK", permissionsToCheck)
        intent.putExtra("EXTRA_OPTION_BUNDLE", optionsBundle)
        intent.putExtra("EXTRA_GEOLOCATION_FLOW", isGeolocationFlow)
        startActivity(intent)
        finish()
    }
}
