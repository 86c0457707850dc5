/*
 * Fetches a saved password credential from Google Play services Smart Lock within a time limit.
 * getCredential wraps requestCredential in withTimeout. requestCredential suspends until the
 * credential client's request task completes, then resumes with the credential or throws.
 */
package com.quanerex.android.authentication

import android.app.Application
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.Credentials
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.quanerex.android.commons.crashtracking.TrackableException
import drarolio.toTrackableException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout

class CredentialRequest(private val applicationContext: Application) {

    @Throws(
        TimeoutCancellationException::class,
        ResolvableApiException::class,
        TrackableException::class,
        ApiException::class
    )
    suspend fun getCredential(): Credential? {
        // With CREDENTIAL_REQUEST_TIMEOUT at 1500 ms, a request still pending after 1.5 seconds
        // ends in TimeoutCancellationException.
        return withTimeout(CREDENTIAL_REQUEST_TIMEOUT) {
            requestCredential()
        }
    }

    private suspend fun requestCredential(): Credential? =
        suspendCancellableCoroutine { continuation ->

            client.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    // A successful task that carries no credential resumes with an exception
                    // rather than with null.
                    task.result.credential?.let {
                        continuation.resume(it)
                    } ?: continuation.resumeWithException("Smartlock: credential is empty".toTrackableException())
                } else {
                    // On failure, the task's own exception is passed on, and a generic trackable
                    // exception is used only when the task reports none.
                    continuation.resumeWithException(
                        task.exception ?: "Smartlock: unknown exception".toTrackableException()
                    )
                }
            }
        }

    fun buildCredentialRequest(): com.google.android.gms.auth.api.credentials.CredentialRequest =
        com.google.android.gms.auth.api.credentials.CredentialRequest.Builder()
            .setPasswordLoginSupported(true)
            .build()

    /**
     * This is a getter, not a stored value: every read calls Credentials.getClient and starts a
     * new request task.
     */
    val client
        get() = Credentials
            .getClient(applicationContext)
            .request(buildCredentialRequest())

    companion object {
        const val CREDENTIAL_REQUEST_TIMEOUT = 1500L
    }

}
