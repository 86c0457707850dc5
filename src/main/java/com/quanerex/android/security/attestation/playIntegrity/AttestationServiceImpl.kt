/*
 * Produces device attestation signatures for callers by caching a server-issued attest token and
 * refreshing it through the backend and Play Integrity. Each entry point initializes retryConfig
 * and creates a tracker, then reads the cached token through getAttestTokenCache, which consumes a
 * valid token and may schedule executePrepare to refresh it. executePrepare asks the backend for a
 * new token; when the response carries a valid Play Integrity request, it obtains an integrity
 * token, associates it with the attest token and stores the returned link seed before the token
 * itself is saved. With the plus flag on, a second token from the plus service is joined to the
 * main signature and scoped by package name. All background work runs on one shared IO scope.
 */
package com.quanerex.android.security.attestation.playIntegrity

import android.content.Context
import attestation.AttestTokenStorage
import attestation.AttestationRepository
import attestation.LinkSeedStorage
import com.quanerex.android.commons.crashtracking.CrashTracker
import com.quanerex.android.commons.crashtracking.TrackableException
import com.quanerex.android.devices_sdk.devices.MobileDeviceProfileSession
import com.quanerex.android.security.attestation.RunningMode
import com.quanerex.android.security.attestation.attestationPlus.AttestationPlusImpl
import com.quanerex.android.security.attestation.attestationPlus.AttestationPlusService
import com.quanerex.android.security.attestation.commons.OnceGuard
import com.quanerex.android.security.attestation.exception.AttestationAssociateException
import com.quanerex.android.security.attestation.exception.CreateAttestException
import com.quanerex.android.security.attestation.playIntegrity.model.AssociateToken
import com.quanerex.android.security.attestation.playIntegrity.model.AssociateTokenRequest
import com.quanerex.android.security.attestation.playIntegrity.model.AssociateTokenResponse
import com.quanerex.android.security.attestation.playIntegrity.model.AttestTokenRequest
import com.quanerex.android.security.attestation.playIntegrity.model.TokenCreatedResponse
import com.quanerex.android.security.attestation.playIntegrity.model.AttestToken
import com.quanerex.android.security.attestation.playIntegrity.model.AttestationResult
import com.quanerex.android.security.attestation.playIntegrity.model.PlayIntegrityToken
import com.quanerex.android.security.attestation.playIntegrity.repository.PlayIntegrityLocalRepository
import com.quanerex.android.security.attestation.playIntegrity.repository.PlayIntegrityRemoteRepository
import com.quanerex.android.security.attestation.playIntegrity.repository.TokenPlayIntegrityRepository
import com.quanerex.android.security.attestation.playIntegrity.utils.AttestationConfig
import com.quanerex.android.security.attestation.playIntegrity.utils.Errors
import com.quanerex.android.security.attestation.playIntegrity.utils.ScopedKeyBuilder.buildKey
import com.quanerex.android.security.attestation.playIntegrity.utils.TokenHasher
import com.quanerex.android.security.attestation.playIntegrity.utils.lowercaseName
import com.quanerex.android.security.attestation.playIntegrity.utils.retryIO
import dispatchers.DispatcherProvider
import dispatchers.DefaultDispatcherProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import attestation.api.AttestationAdapter
import retrofit2.Response
import app.attestation.tracking.AttestationCallback
import app.attestation.tracking.AttestationService
import app.attestation.tracking.AttestationTracker
import java.util.Date

/**
 * A singleton, so the scope, repositories and config below are shared by every caller and every
 * concurrent request.
 */
object AttestationServiceImpl : AttestationService {

    internal val dispatcherProvider: DispatcherProvider = DefaultDispatcherProvider()
    /**
     * SupervisorJob keeps one failed launch from cancelling the scope or the jobs running beside
     * it.
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatcherProvider.getIoDispatcher())

    /**
     * One repository holds both the cached attest token and the link seed used to sign it.
     */
    private val linkSeedRepository: PlayIntegrityLocalRepository =
        PlayIntegrityLocalRepository(AttestTokenStorage(), LinkSeedStorage())
    private val tokenRepository: TokenPlayIntegrityRepository = TokenPlayIntegrityRepository()
    /**
     * The same API client backs both the remote repository and the plus service.
     */
    private val apiClient = AttestationRepository(AttestationAdapter())
    internal val attestTokenRepository: PlayIntegrityRemoteRepository = PlayIntegrityRemoteRepository(apiClient)
    /**
     * Re-initialized at the start of every public entry point, so flags read later reflect the
     * latest context and source.
     */
    internal val retryConfig: AttestationConfig = AttestationConfig()
    private val tokenSigner: TokenHasher = TokenHasher()
    private val attestPlusService: AttestationPlusService = AttestationPlusImpl(apiClient, retryConfig)

    /**
     * Returns at once and does its work in the scope. In plus mode the plus fetch is awaited
     * before the main refresh, so the two run one after the other. The plus fetch only happens
     * when an attest token is already cached.
     */
    override fun prepareAttestation(context: Context, source: String) {
        scope.launch {
            retryConfig.initialize(context, source)
            val attestationTracker = AttestationTracker(source, retryConfig.deviceId)

            if (retryConfig.isPlusEnabled) {
                requestAttestTokenPlusAsync(scope, context, source).await()
                executePrepare(context, source, RunningMode.BACKGROUND, attestationTracker, linkSeedRepository.getAttestToken(retryConfig.isTokenOnlyInMemoryEnabled))
            } else {
                executePrepare(context, source, RunningMode.BACKGROUND, attestationTracker, linkSeedRepository.getAttestToken(retryConfig.isTokenOnlyInMemoryEnabled))
            }
        }
    }

    /**
     * Runs on the caller's thread and does not wait on the network itself; any refresh is handed
     * to the scope by getAttestTokenCache. Any exception is reported to CrashTracker and turns
     * into a null result.
     */
    override fun retrieveAttestationSignature(context: Context, source: String): String? {
        return try {
            retryConfig.initialize(context, source)
            val attestationTracker = AttestationTracker(source, retryConfig.deviceId)
            attestationTracker.trackStart(RunningMode.CACHE_ONLY)

            // The plus token is read from its cache before the main token is consumed below.
            val attestSignaturePlus = if (retryConfig.isPlusEnabled) {
                attestPlusService.loadCachedToken(context, source)
            } else {
                null
            }

            var attestSignature = getAttestTokenCache(attestationTracker) { attestTokenCache ->
                executePrepare(context, source, RunningMode.BACKGROUND, attestationTracker, attestTokenCache)
            }

            if (retryConfig.isPlusEnabled) {
                // In plus mode, missing parts are replaced by error placeholders, so the result is
                // not null. For example, main signature "N" with no plus token becomes "N:"
                // followed by the EMPTY_ATTESTATION_PLUS placeholder, which buildKey then scopes
                // to the package name.
                val attestNait = attestSignature ?: Errors.EMPTY_ATTESTATION.lowercaseName()
                val attestSignaturePlusString = attestSignaturePlus ?: Errors.EMPTY_ATTESTATION_PLUS.lowercaseName()

                attestSignature = "$attestNait:$attestSignaturePlusString".buildKey(context.packageName)
            }

            attestSignature
        } catch (e: Exception) {
            CrashTracker.logException(TrackableException("Retrieve attestation Failed", e))
            println(e.message)
            null
        }
    }

    /**
     * The outcome is chosen in three ways. A non-empty signature goes to onSuccess. An empty one
     * goes to onSuccess("") when isReturnError is off. Otherwise onError(source) is called. Every
     * path goes through the one OnceGuard created for this call.
     */
    override fun retrieveAttestationSignature(context: Context, source: String, callback: AttestationCallback) {
        scope.launch {
            retryConfig.initialize(context, source)
            val attestationTracker = AttestationTracker(source, retryConfig.deviceId)
            val executedOnce = OnceGuard()

            try {
                // processCreateAttestToken catches its own exceptions and returns "" to "", so
                // failures there usually arrive as an empty signature rather than through the
                // catch below.
                val (siginature, attestPlus) = processCreateAttestToken(context, source, attestationTracker)

                if (siginature.isNotEmpty()) {
                    wrapOnSuccessUI(callback, siginature, attestPlus.orEmpty(), executedOnce, context)
                } else if (!retryConfig.isReturnError) {
                    wrapOnSuccessUI(callback, "", "", executedOnce, context)
                } else {
                    wrapOnFailureUI(callback, source, executedOnce)
                }

            } catch (e: Exception) {
                println(e.message)
                if (!retryConfig.isReturnError) {
                    wrapOnSuccessUI(callback, "", "", executedOnce, context)
                } else {
                    wrapOnFailureUI(callback, source, executedOnce)
                }
            }
        }
    }

    /**
     * The key is combined only when plus is enabled and the signature is non-empty, so the
     * empty-success path delivers "" even in plus mode. onSuccess runs on the Main dispatcher.
     */
    private suspend fun wrapOnSuccessUI(callback: AttestationCallback, siginature: String, attestPlus: String, executedOnce: OnceGuard, context: Context) {
        val requestId =  if (retryConfig.isPlusEnabled && siginature.isNotEmpty()) {
            "$siginature:$attestPlus".buildKey(context.packageName)
        } else {
            siginature
        }

        executedOnce.runOnce {
            withContext(Dispatchers.Main) {
                callback.onSuccess(requestId)
            }
        }
    }

    /**
     * onError receives the source rather than any error detail, and runs on the provider's default
     * dispatcher.
     */
    private suspend fun wrapOnFailureUI(callback: AttestationCallback, source: String, executedOnce: OnceGuard) {
        executedOnce.runOnce {
            withContext(dispatcherProvider.getDefaultDispatcher()) {
                callback.onError(source)
            }
        }
    }

    /**
     * Acts only when there is no cached token or isTokenValid rejects it; a valid token makes this
     * a no-op with no tracking. The stale token's value is sent as currentAttestToken.
     * CreateAttestException is recorded here, and any other exception propagates to the caller.
     */
    internal suspend fun executePrepare(context: Context, source: String, mode: RunningMode, tracker: AttestationTracker, attestTokenCache: AttestToken?) {
        if (attestTokenCache == null || !isTokenValid(attestTokenCache)) {
            tracker.trackStart(mode)
            try {
                val behavior = createAttestToken(
                    context,
                    attestTokenCache?.value,
                    source,
                    tracker
                )

                processAttestTokenResponse(context, behavior, tracker)

            } catch (ex: CreateAttestException) {
                tracker.trackNonceFail("Create Attest failure: ${ex.message}")
            }
        }
    }

    /**
     * The plus token is loaded only when a main attest token is cached; otherwise the Deferred
     * yields null.
     */
    private fun requestAttestTokenPlusAsync(scope: CoroutineScope, context: Context, source: String): Deferred<String?> {
        return scope.async {
            linkSeedRepository.getAttestToken(retryConfig.isTokenOnlyInMemoryEnabled)?.let { attestTokenCache ->
                attestPlusService.loadToken(context, source)
            }
        }
    }

    /**
     * Refreshes first, then builds the result from the cache read before the refresh. A cached but
     * expired or used token therefore still yields SuccessNait with its old value, and only an
     * empty cache yields FailureRuntime.
     */
    private fun requestAttestTokenAsync(scope: CoroutineScope, context: Context, source: String, attestationTracker: AttestationTracker): Deferred<AttestationResult> {
        return scope.async {
            val attestTokenCache = linkSeedRepository.getAttestToken(retryConfig.isTokenOnlyInMemoryEnabled)

            executePrepare(context, source, RunningMode.BACKGROUND, attestationTracker, attestTokenCache)

            val attestToken = attestTokenCache?.value

            if (attestToken == null) {
                return@async AttestationResult.FailureRuntime(null, attestationTracker)
            }

            AttestationResult.SuccessNait(attestToken, attestationTracker)
        }
    }


    /**
     * The plus request is started first so it overlaps the main request, and it is awaited last.
     * Any exception caught here is tracked as a client exception and yields "" to "".
     */
    private suspend fun processCreateAttestToken(context: Context, source: String, attestationTracker: AttestationTracker): Pair<String, String?> = coroutineScope {
        try {
            val attestTokenPlus = if (retryConfig.isPlusEnabled) requestAttestTokenPlusAsync(this, context, source) else null
            val effectiveAttestationResult = requestAttestTokenAsync(this, context, source, attestationTracker).await()

            return@coroutineScope processResponseAttestToken(effectiveAttestationResult, context, attestationTracker, source) to attestTokenPlus?.await()
        } catch (e: Exception) {
            attestationTracker.trackClientException("Create attest failure : ${e.message}")
            "" to ""
        }
    }

    /**
     * Both branches go through processSuccessAttestToken; FailureRuntime passes an AttestToken
     * built without a value.
     */
    private suspend fun processResponseAttestToken(effectiveAttestationResult: AttestationResult, context: Context, attestationTracker: AttestationTracker, source: String): String = coroutineScope {
        when (effectiveAttestationResult) {
            is AttestationResult.FailureRuntime -> {
                attestationTracker.trackNoNei(effectiveAttestationResult.message)
                processSuccessAttestToken(AttestToken(), context, source, attestationTracker)
            }
            is AttestationResult.SuccessNait -> {
                processSuccessAttestToken(AttestToken(value = effectiveAttestationResult.nait), context, source, attestationTracker)
            }
        }
    }

    /**
     * Reads the cache again, which may now hold a token saved by executePrepare in
     * requestAttestTokenAsync. Falls back to the given token's value, or "" when it has none.
     */
    private suspend fun processSuccessAttestToken(attestToken: AttestToken, context: Context, source: String, attestationTracker: AttestationTracker): String = coroutineScope {
        getAttestTokenCache(attestationTracker) { attestTokenCache ->
            executePrepare(context, source, RunningMode.BACKGROUND, attestationTracker, attestTokenCache)
        } ?: attestToken.value.orEmpty()
    }

    private fun discardIfValid(attToken: AttestToken): AttestToken? {
        if (!isTokenValid(attToken)) return attToken
        return null
    }

    private fun keepIfValid(attToken: AttestToken): AttestToken? {
        return if (!isTokenValid(attToken)) null else attToken
    }

    /**
     * expiresAt is compared with Date().time, so it must be in epoch milliseconds. For example,
     * expiresAt = now + 60000 with used false is valid, but the same token with used true is not,
     * which is how changeUse retires a token.
     */
    private fun isTokenValid(attToken: AttestToken): Boolean {
        return attToken.expiresAt > Date().time && !attToken.used
    }

    /**
     * Throws AttestationAssociateException when the backend rejects the association. The link seed
     * is saved only on success and only when the body carries one; the attest token itself is
     * saved by the caller.
     */
    private suspend fun generatePlayIntegrityToken(
        context: Context,
        piToken: PlayIntegrityToken,
        attestToken: AttestToken,
        tracker: AttestationTracker
    ) {
        val integrityToken = requestIntegrityToken(context, piToken, tracker)
        tracker.trackSignatureCreated(piToken.type)

        val associateAttestToken = associateAttestToken(integrityToken, attestToken.value, tracker, context)

        if (!associateAttestToken.isSuccessful) {
            tracker.trackAssociateFail("Associate failure: ${associateAttestToken.message()}")
            throw AttestationAssociateException(Exception("Failure associate attest token"))
        } else {
            tracker.trackAssociateCreated()
        }

        associateAttestToken.body()?.linkSeed?.let { linkSeed ->
            linkSeedRepository.saveLinkSeed(linkSeed)
        }
    }

    /**
     * The backend call is retried up to maxRetries. After the final failure, the nonce failure is
     * tracked and the error is rethrown wrapped in CreateAttestException, which executePrepare
     * catches.
     */
    private suspend fun createAttestToken(
        context: Context,
        attestToken: String?,
        source: String,
        tracker: AttestationTracker
    ): TokenCreatedResponse {
        try {
            val attTokenRequest = AttestTokenRequest(
                mobileDeviceProfileSession = MobileDeviceProfileSession(context),
                currentAttestToken = attestToken,
                source = source,
                mobileId = tracker.identification
            )

            val response = retryIO(maxAttempts = retryConfig.maxRetries) {
                createAttestTokenBlock(tracker, it, attTokenRequest, context)
            }

            tracker.trackNonceCreated()
            return response
        } catch (e: Exception) {
            tracker.trackNonceFail("Create Attest failure: ${e.message}")
            throw CreateAttestException(e)
        }
    }

    private suspend fun processAttestTokenResponse(
        context: Context,
        response: TokenCreatedResponse,
        tracker: AttestationTracker
    ) {
        // Without a valid Play Integrity request, the new token is saved right away with no
        // integrity step.
        if (!response.piToken.isValid) {
            linkSeedRepository.saveAttestToken(response.attestToken)
            return
        }

        // The token is saved only after the integrity and association steps succeed. On any
        // failure the new token is not saved and the old cache stays, so the next executePrepare
        // tries again.
        runCatching {
            generatePlayIntegrityToken(context, response.piToken, response.attestToken, tracker)
            linkSeedRepository.saveAttestToken(response.attestToken)
        }.onFailure {
            tracker.trackSignatureFail("attestation_play_integrity_failed", response.piToken.type)
        }
    }

    /**
     * Each attempt is tracked with its attempt value. Retries are limited by maxRetries, with the
     * delay grown by backoffFactor and capped by timeoutSeconds.
     */
    private suspend fun requestIntegrityToken(
        context: Context,
        piToken: PlayIntegrityToken,
        tracker: AttestationTracker
    ): String =
        retryIO(
            maxAttempts = retryConfig.maxRetries,
            maxDelaySec = retryConfig.timeoutSeconds,
            factor = retryConfig.backoffFactor
        ) {
            tracker.trackSignatureRequest(it, piToken.type)
            tokenRepository.requestIntegrityToken(piToken, context)
        }

    /**
     * The used flag is set immediately, so isTokenValid rejects this object at once. The storage
     * clear runs later in the scope, so a read before it finishes may still find the stored token.
     */
    private fun changeUse(cached: AttestToken) {
        cached.used = true
        scope.launch {
            linkSeedRepository.clearToken()
        }
    }

    private fun getAttestTokenCache(
        attestationTracker: AttestationTracker,
        onPrepare: suspend (AttestToken?) -> Unit
    ): String? {
        val attToken = linkSeedRepository.getAttestToken(retryConfig.isTokenOnlyInMemoryEnabled)

        // A valid cached token is consumed; otherwise the stored one may still be returned when allowed by config
        val attestSignature =
            attToken?.takeIf { isTokenValid(it) }?.let { validToken ->
                changeUse(validToken)
                attestationTracker.trackSignatureReuse()
                signWithSeed(validToken.value, retryConfig.isHmacEnabled)
            } ?: attToken?.takeIf { retryConfig.isErrorWithTokenEnabled }?.value?.let {
                signWithSeed(it, retryConfig.isHmacEnabled)
            }

        // onPrepare receives the token read above. If it was valid, it is now marked used, so
        // executePrepare treats it as invalid and requests a replacement. For example, valid token
        // "T" is returned signed, then the background executePrepare sends "T" as
        // currentAttestToken. Without isPrepareSyncEnabled, no refresh starts from here.
        if (retryConfig.isPrepareSyncEnabled) {
            scope.launch {
                onPrepare(attToken)
            }
        }

        return attestSignature
    }

    /**
     * With a stored seed and a non-null signature, the signature is signed. With no seed, it is
     * returned unchanged, and a null signature stays null.
     */
    private fun signWithSeed(signature: String?, applyHmac: Boolean): String? =
        linkSeedRepository.getLinkSeed()?.let { linkSeed ->
            signature?.let { tokenSigner.buildSignedToken(it, linkSeed.token, applyHmac) }
        } ?: signature

    private suspend fun associateAttestToken(
        siginatureToken: String,
        attestToken: String?,
        attestationTracker: AttestationTracker,
        context: Context
    ): Response<AssociateTokenResponse> {
        // A null attest token is sent as an empty string, and the call is retried up to
        // maxRetries.
        val associateTokenRequest = AssociateTokenRequest(AssociateToken(attestToken.orEmpty(), siginatureToken))
        return retryIO(
            maxAttempts = retryConfig.maxRetries
        ) {
            associateAttestTokenBlock(attestationTracker, it, associateTokenRequest, context)
        }
    }
}
