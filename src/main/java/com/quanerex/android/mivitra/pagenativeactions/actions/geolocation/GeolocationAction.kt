/*
 * Runs the "get_geolocation" page action. It first needs the component to supply permissions
 * support, a modal API and an activity, and needs GPS to be on. It then needs a location
 * permission that is already held or is granted through a prompt, and waits for one location
 * lookup. A fresh result becomes a JsResult map of latitude and longitude. Each failed step ends
 * in an error result with its own message.
 */
package com.quanerex.android.mivitra.pagenativeactions.actions.geolocation

import com.quanerex.android.mivitra.core.action.ActionFlags
import com.quanerex.android.mivitra.core.action.NativeActionRequest
import com.quanerex.android.mivitra.core.js.message.JsResult
import com.quanerex.android.permission.PermissionsBehaviour
import kotlin.coroutines.cancellation.CancellationException
import locationresult.LocationResult
import zendara.PageAction
import zendara.ZendaRaComponent

class GeolocationAction : PageAction {
    override val action: String = "get_geolocation"

    override val executionMode: ActionFlags = ActionFlags.BIT_TWO

    override suspend fun run(
        request: NativeActionRequest,
        zendaRaComponent: ZendaRaComponent,
    ): JsResult {
        val permissionsApi = zendaRaComponent.permissionsApi
        val permissionsBehaviour = zendaRaComponent.behaviourRegistry?.getBehaviour(PermissionsBehaviour::class.java)
        val modalApi = zendaRaComponent.modalNativeApi
        val activity = zendaRaComponent.activity

        // If any of these four is null, the action stops with one generic error before GPS or
        // permissions are checked.
        return when {
            permissionsBehaviour == null ||
                permissionsApi == null ||
                modalApi == null ||
                activity == null -> JsResult.error("Geolocation is not available")

            else -> try {
                // GPS being off fails at once, even when permission is already held, so no prompt
                // is shown.
                if (!LocationProvider.isGpsEnabled(zendaRaComponent.requireContext())) {
                    return JsResult.error("Geolocation is disabled")
                }
                // A permission already held skips the prompt. Otherwise requestPermissions
                // suspends until the prompt reports, and only a true answer leads to the lookup.
                val locationResult = when {
                    PermissionsHelper.hasLocationPermission(permissionsBehaviour) ->
                        LocationProvider.requestLocation(zendaRaComponent.requireContext())

                    PermissionsHelper.requestPermissions(modalApi, permissionsBehaviour, activity) ->
                        LocationProvider.requestLocation(zendaRaComponent.requireContext())

                    else -> return JsResult.error("Location permissions not granted")
                }
                // A null lookup result maps to the same generic error as missing components.
                locationResult?.checkGeolocationResult() ?: JsResult.error("Geolocation is not available")
            } catch (e: CancellationException) {
                // Rethrown so that cancelling the calling coroutine stops the action instead of
                // turning into an error result.
                throw e
            } catch (e: Exception) {
                // Any other exception from the prompt or the lookup becomes an error carrying the
                // exception's message.
                JsResult.error(e.message)
            }
        }
    }

    /**
     * A success becomes a map keyed by the two PARAM_ constants unless the fix is too old, and an
     * error result passes its error's message on.
     */
    private fun LocationResult.checkGeolocationResult() = when (this) {
        is LocationResult.SuccessResult -> when {
            // An expired geolocation is reported as an error instead of its coordinates
            geolocation.isOlderThanSixMonths() -> JsResult.error("Geolocation is expired")
            else -> JsResult {
                setResultValue(
                    mapOf(
                        PARAM_LATITUDE to geolocation.latitude,
                        PARAM_LONGITUDE to geolocation.longitude,
                    )
                )
            }
        }
        is LocationResult.ErrorResult -> JsResult.error(error.message)
    }

    private companion object {
        private const val PARAM_LATITUDE = "latitude"
        private const val PARAM_LONGITUDE = "longitude"
    }
}
