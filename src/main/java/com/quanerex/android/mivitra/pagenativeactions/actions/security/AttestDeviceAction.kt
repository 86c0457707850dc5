/*
 * Fetches a device attestation token for a page action and returns it as a JS result. run suspends
 * in requestToken, which turns the callback of the LocationProvider singleton into a coroutine. An
 * onError call resumes with an AttestationException, which run turns into an error result that
 * starts with the service prefix.
 */
package com.quanerex.android.mivitra.pagenativeactions.actions.security

import android.content.Context
import app.attestation.tracking.AttestationCallback
import app.attestation.tracking.LocationProvider
import com.quanerex.android.commons.crashtracking.TrackableException
import com.quanerex.android.mivitra.core.action.ActionFlags
import com.quanerex.android.mivitra.core.action.NativeActionRequest
import com.quanerex.android.mivitra.core.js.message.JsResult
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import zendara.PageAction
import zendara.ZendaRaComponent

class AttestDeviceAction : PageAction {
    override val action: String = "attest_device"

    override val executionMode: ActionFlags = ActionFlags.BIT_TWO

    override suspend fun run(
        request: NativeActionRequest,
        component: ZendaRaComponent
    ): JsResult {
        return try {
            val context = component.requireContext()
            val deviceToken = requestToken(context)
            JsResult {
                // A null token from onSuccess throws with the not-found message instead of
                // returning an empty value.
                setResultValue(deviceToken ?: throw AttestationException(TOKEN_NOT_FOUND_MESSAGE))
            }
        } catch (e: AttestationException) {
            // Example: onError(null) gives ATTESTATION_SERVICE_ERROR_MESSAGE followed by
            // TOKEN_NOT_FOUND_MESSAGE.
            JsResult.error(ATTESTATION_SERVICE_ERROR_MESSAGE + e.message)
        }
    }

    /**
     * Looked up through getInstance on every access and not cached in this action.
     */
    private val attestationService: LocationProvider
        get() = LocationProvider.getInstance()

    /**
     * The callback must fire exactly once, because resuming the same continuation twice throws
     * IllegalStateException.
     */
    private suspend fun requestToken(context: Context) = suspendCoroutine<String?> { continuation ->
        attestationService.requestToken(context, object : AttestationCallback {
            override fun onError(error: String?) {
                continuation.resumeWithException(AttestationException(error ?: TOKEN_NOT_FOUND_MESSAGE))
            }

            override fun onSuccess(deviceToken: String?) {
                continuation.resume(deviceToken)
            }
        })
    }

    class AttestationException(message: String) : TrackableException(message)

    companion object {
        private const val ATTESTATION_SERVICE_ERROR_MESSAGE =
            "The Attestation Service was generated the following error:  "

        private const val TOKEN_NOT_FOUND_MESSAGE = "The 'token' value is empty or null."
    }
}
