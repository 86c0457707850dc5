/*
 * Turns the callback-based AttestationService into a suspending token fetch, sending reauth
 * tracking events at start and end.
 */
package reauth.devices

import android.content.Context
import app.attestation.tracking.AttestationCallback
import app.attestation.tracking.AttestationService
import app.reauth.tracking.ReauthTracker
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class ReAuthTokenFetcher(val reAuthTrack: ReauthTracker) : OperationTokenSource {
    var lastOperationId = ""

    override suspend fun fetchToken(context: Context, operationId: String): String =
        suspendCoroutine { continuation ->
            reAuthTrack.trackAttestationStart(operationId).send()
            // Kept in a public field with the reauth/ prefix, so operation 42 is attested as
            // reauth/42.
            lastOperationId = "reauth/$operationId"
            AttestationService.getInstance().attest(context, lastOperationId, object: AttestationCallback {
                override fun onError(message: String) {
                    reAuthTrack.trackAttestationEnd("error", operationId, message).send()
                    // The error message is returned in place of a token, so callers receive a
                    // string either way.
                    continuation.resume(message)
                }

                override fun onSuccess(attestationToken: String) {
                    reAuthTrack.trackAttestationEnd("success", operationId).send()
                    continuation.resume(attestationToken)
                }
            })
        }

}
