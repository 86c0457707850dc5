/*
 * Obtains Play Integrity tokens and turns the API's task callbacks into suspend functions.
 * preparePlayIntegrity stores a standard token provider in a field, and until that succeeds
 * requestIntegrityToken uses the classic flow whatever type was asked for. Each request builds a
 * task and then resumes its coroutine either from a success adapter or from a failure listener
 * that wraps the error in a library exception. The provider field is the only shared state, and it
 * is written from the prepare callback.
 */
package com.quanerex.android.security.attestation.playIntegrity.repository

import android.content.Context
import config.TrackingConfig
import com.google.android.play.core.integrity.IntegrityTokenRequest
import com.google.android.play.core.integrity.IntegrityTokenResponse
import com.google.android.play.core.integrity.StandardIntegrityManager
import com.quanerex.android.commons.crashtracking.TrackableException
import com.quanerex.android.security.attestation.commons.IntegrityManagerFactory
import com.quanerex.android.security.attestation.exception.PlayIntegrityException
import com.quanerex.android.security.attestation.exception.PlayIntegrityNotPrepareException
import com.quanerex.android.security.attestation.exception.PlayIntegrityPrepareException
import com.quanerex.android.security.attestation.playIntegrity.model.PlayIntegrityRequest
import com.quanerex.android.security.attestation.playIntegrity.model.PlayIntegrityToken
import com.quanerex.android.security.attestation.playIntegrity.model.TokenPIType
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.OnFailureListener
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

internal class TokenPlayIntegrityRepository {
    private val integrityClientProvider = IntegrityManagerFactory()
    /**
     * This is null until preparePlayIntegrity succeeds, and nothing in this class resets it, so
     * once it is set every STANDARD request uses it.
     */
    private var standardTokenProvider: StandardIntegrityManager.StandardIntegrityTokenProvider? = null

    // Uses the classic token until the standard provider has been prepared
    @Throws(TrackableException::class)
    suspend fun requestIntegrityToken(
        token: PlayIntegrityToken,
        context: Context
    ): String =
        if (standardTokenProvider == null) requestIntegrityTokenClassic(
            context,
            token.request
        ) else when (token.type) {
            // After preparation only STANDARD uses the provider, and any other TokenPIType value
            // still goes through the classic flow.
            TokenPIType.STANDARD -> requestIntegrityTokenStandard(token.request)
            else -> requestIntegrityTokenClassic(context, token.request)
        }


    private suspend fun requestIntegrityTokenClassic(
        context: Context,
        integrityToken: PlayIntegrityRequest
    ): String {
        // Suspends until one of the two listeners fires. A new classic manager is created from the
        // application context on each call, and the request nonce is sent unchanged.
        return suspendCoroutine { continuation ->
            val task = integrityClientProvider.createIntegrityManager(context.applicationContext)
                .requestIntegrityToken(IntegrityTokenRequest.builder().setNonce(integrityToken.nonce).build())
            // The untyped adapter receives the result, which is cast back to
            // IntegrityTokenResponse to read its token string.
            task.addOnSuccessListener(SuccessCallbackAdapter { continuation.resume((it as IntegrityTokenResponse).token()) })
            task.addOnFailureListener(ClassicTokenFailureListener(continuation))
        }
    }

    private suspend fun requestIntegrityTokenStandard(
        integrityToken: PlayIntegrityRequest
    ): String {

        // The nonce is sent as the request hash. The provider is read once into a local, and if it
        // is null the coroutine resumes with PlayIntegrityNotPrepareException instead of staying
        // suspended.
        return suspendCoroutine { continuation ->
            standardTokenProvider?.let { standardTokenProvider ->
                val task = standardTokenProvider
                    .request(StandardIntegrityManager.StandardIntegrityTokenRequest.builder().setRequestHash(integrityToken?.nonce).build())
                task.addOnSuccessListener(SuccessCallbackAdapter { continuation.resume((it as StandardIntegrityManager.StandardIntegrityToken).token()) })
                task.addOnFailureListener(StandardTokenFailureListener(continuation))
            } ?: continuation.resumeWithException(PlayIntegrityNotPrepareException())
        }
    }

    suspend fun preparePlayIntegrity(context: Context): Boolean {
        // Returns true at once when a provider is already stored, so repeated calls do not prepare
        // again. Failures arrive as PlayIntegrityPrepareException, so this never returns false.
        return suspendCoroutine { continuation ->
            if (standardTokenProvider != null) {
                continuation.resume(true)
            } else {
                val integrityStandardManager =
                    integrityClientProvider.createStandardIntegrityManager(context)

                val task = StandardIntegrityManager.PrepareIntegrityTokenRequest.builder()
                    .setCloudProjectNumber(TrackingConfig.PLAY_INTEGRITY_CLOUD_PROJECT.toLong()).build()
                integrityStandardManager.prepareIntegrityToken(task)
                    .addOnSuccessListener(SuccessCallbackAdapter {
                        // The provider is stored before resuming, so it is already set by the time
                        // the caller sees true.
                        standardTokenProvider = it as StandardIntegrityManager.StandardIntegrityTokenProvider
                        continuation.resume(true)
                    })
                    .addOnFailureListener(PrepareFailureListener(continuation))
            }
        }
    }

    /**
     * Each failure listener keeps the task exception as the cause. Prepare errors become
     * PlayIntegrityPrepareException, and token errors from both flows become
     * PlayIntegrityException.
     */
    private class PrepareFailureListener(private val continuation: Continuation<Boolean>) :
        OnFailureListener {
        override fun onFailure(exception: Exception) {
            continuation.resumeWithException(PlayIntegrityPrepareException(exception))
        }
    }

    private class ClassicTokenFailureListener(private val continuation: Continuation<String>) :
        OnFailureListener {
        override fun onFailure(exception: Exception) {
            continuation.resumeWithException(PlayIntegrityException(exception))
        }
    }

    private class StandardTokenFailureListener(private val continuation: Continuation<String>) :
        OnFailureListener {
        override fun onFailure(exception: Exception) {
            continuation.resumeWithException(PlayIntegrityException(exception))
        }
    }

    /**
     * Adapts a Kotlin lambda to OnSuccessListener<Any?> so that one class serves tasks with
     * different result types, and each caller casts the item itself.
     */
    private class SuccessCallbackAdapter(private val function: (Any?) -> Unit) :
        OnSuccessListener<Any?> {
        override fun onSuccess(item: Any?) {
            function(item)
        }
    }
}
