package com.quanerex.android.security.attestation.playIntegrity.repository

import android.content.Context
import config.TrackingConfig
import com.google.android.play.core.integrity.a_2
import com.quanerex.android.commons.crashtracking.TrackableException
import com.quanerex.android.security.attestation.commons.IntegrityManagerFactory
import com.quanerex.android.security.attestation.exception.PlayIntegrityException
import com.quanerex.android.security.attestation.exception.PlayIntegrityNotPrepareException
import com.quanerex.android.security.attestation.exception.PlayIntegrityPrepareException
import token.PlayIntegrityRequest
import token.PlayIntegrityToken
import com.quanerex.android.security.attestation.playIntegrity.model.TokenPIType
import d8.c_2
import d8.d_2
import com.google.android.gms.tasks.OnSuccessListener as g_2
import com.google.android.gms.tasks.OnFailureListener as f_2
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * standardTokenProvider starts null and is set only by a successful preparePlayIntegrity; nothing
 * here clears it again.
 */
internal class TokenPlayIntegrityRepository {
    private val integrityClientProvider = IntegrityManagerFactory()
    private var standardTokenProvider: a_2.c_2? = null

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
            TokenPIType.STANDARD -> requestIntegrityTokenStandard(token.request)
            else -> requestIntegrityTokenClassic(context, token.request)
        }


    private suspend fun requestIntegrityTokenClassic(
        context: Context,
        integrityToken: PlayIntegrityRequest
    ): String {
        // The coroutine stays suspended until one of the listeners attached below resumes it, with
        // the token string or a PlayIntegrityException.
        return suspendCoroutine { continuation ->
            val task = integrityClientProvider.createIntegrityManager(context.applicationContext)
                .a(c_2.a().b(integrityToken.nonce).a())
            task.h(SuccessCallbackAdapter { continuation.resume((it as d_2).a()) })
            task.e(ClassicTokenFailureListener(continuation))
        }
    }

    private suspend fun requestIntegrityTokenStandard(
        integrityToken: PlayIntegrityRequest
    ): String {

        // The field is a mutable var and cannot be smart-cast, so let works on a snapshot. If it
        // is null, the call fails with PlayIntegrityNotPrepareException.
        return suspendCoroutine { continuation ->
            standardTokenProvider?.let { standardTokenProvider ->
                val task = standardTokenProvider
                    .a(a_2.d_2.b().b(integrityToken?.nonce).a())
                task.h(SuccessCallbackAdapter { continuation.resume((it as a_2.b_2).a()) })
                task.e(StandardTokenFailureListener(continuation))
            } ?: continuation.resumeWithException(PlayIntegrityNotPrepareException())
        }
    }

    /**
     * This never returns false: it yields true, or throws PlayIntegrityPrepareException. Once a
     * provider is stored, later calls return true without preparing again.
     */
    suspend fun preparePlayIntegrity(context: Context): Boolean {
        return suspendCoroutine { continuation ->
            if (standardTokenProvider != null) {
                continuation.resume(true)
            } else {
                val integrityStandardManager =
                    integrityClientProvider.createStandardIntegrityManager(context)

                // The cloud project number from TrackingConfig is passed as a Long.
                val task = a_2.a_3.b()
                    .b(TrackingConfig.PLAY_INTEGRITY_CLOUD_PROJECT.toLong()).a()
                integrityStandardManager.a(task)
                    .h(SuccessCallbackAdapter {
                        // The provider is stored before resuming, so code running after the resume
                        // already sees it and routes STANDARD tokens to it.
                        standardTokenProvider = it as a_2.c_2
                        continuation.resume(true)
                    })
                    .e(PrepareFailureListener(continuation))
            }
        }
    }

    /**
     * Prepare failures use their own exception type, so callers can tell them apart from token
     * request failures.
     */
    private class PrepareFailureListener(private val continuation: Continuation<Boolean>) :
        f_2 {
        override fun e(exception: Exception) {
            continuation.resumeWithException(PlayIntegrityPrepareException(exception))
        }
    }

    private class ClassicTokenFailureListener(private val continuation: Continuation<String>) :
        f_2 {
        override fun e(exception: Exception) {
            continuation.resumeWithException(PlayIntegrityException(exception))
        }
    }

    private class StandardTokenFailureListener(private val continuation: Continuation<String>) :
        f_2 {
        override fun e(exception: Exception) {
            continuation.resumeWithException(PlayIntegrityException(exception))
        }
    }

    /**
     * The item arrives as Any?, so each caller casts it to the result type it expects.
     */
    private class SuccessCallbackAdapter(private val function: (Any?) -> Unit) :
        g_2 {
        override fun b(item: Any?) {
            function(item)
        }
    }
}
