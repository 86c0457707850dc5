/*
 * Builds attestation-plus tokens by running the validation repository's device checks, caching the
 * result, serializing it with Gson and encrypting it with RsaKeyStore under a locally stored
 * decrypt public key. requestAttestation fills this state ahead of time through
 * PrepareAttestationPlus and a cache refresh. loadToken and loadCachedToken read that state back.
 * PrepareAttestationPlus is given the same encryptor and key storage instances this class reads,
 * so keys stored there are the ones used here. Failures come back as lowercase error names in
 * place of a token, with tracker calls alongside.
 */
package com.quanerex.android.security.attestation.attestationPlus

import android.content.Context
import root.detection.BuildPropertyChecker
import root.detection.EnvironmentChecker
import root.detection.RootBinaryChecker
import root.detection.ValidationsHolder
import com.google.gson.Gson
import com.quanerex.android.remote.configuration.keepnite.FeatureFlagChecker
import com.quanerex.android.security.attestation.RunningMode
import com.quanerex.android.security.attestation.attestationPlus.dataSource.FileContentValidationDataSource
import com.quanerex.android.security.attestation.attestationPlus.model.Validations
import com.quanerex.android.security.attestation.attestationPlus.repository.PublicKeyRepository
import com.quanerex.android.security.attestation.attestationPlus.repository.ValidationRepositoryImpl
import com.quanerex.android.security.attestation.attestationPlus.repository.ValidationsPlusCacheRepository
import com.quanerex.android.security.attestation.attestationPlus.utils.Errors
import com.quanerex.android.security.attestation.commons.FeatureFlagKey
import com.quanerex.android.security.attestation.commons.keyName
import com.quanerex.android.security.attestation.commons.utils.ClassificationDevice
import com.quanerex.android.security.attestation.playIntegrity.utils.AttestationConfig
import com.quanerex.android.security.attestation.playIntegrity.utils.TimeoutProvider
import com.quanerex.android.security.attestation.playIntegrity.utils.TokenHasher
import dispatchers.DispatcherProvider
import dispatchers.DefaultDispatcherProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import security.attestation.toLowerCaseName
import security.attestation.RsaKeyStore
import security.attestation.ValidationChecks
import attestation.AttestationRepository
import attestation.PublicKeyDecryptStorage

internal class AttestationPlusImpl(
    dataSource: AttestationRepository,
    private val configService: AttestationConfig
) : AttestationPlusService {

    /**
     * The provider is built here rather than passed in, so validation and loadToken use whatever
     * IO dispatcher DefaultDispatcherProvider gives.
     */
    private val dispatcherProvider: DispatcherProvider = DefaultDispatcherProvider()
    /**
     * Runs the device checks; its result is what gets cached and, once serialized, encrypted into
     * the token.
     */
    private val validationRepository =
        ValidationRepositoryImpl(
            BuildPropertyChecker(),
            EnvironmentChecker(),
            FileContentValidationDataSource(),
            RootBinaryChecker()
        )

    private val validationsCache: ValidationsPlusCacheRepository =
        ValidationsPlusCacheRepository(ValidationsHolder())
    /**
     * The injected AttestationRepository is used only through this wrapper, which in turn is used
     * only by PrepareAttestationPlus.
     */
    private val deviceInfoRepository: PublicKeyRepository =
        PublicKeyRepository(dataSource)
    /**
     * Holds the local decrypt key that the token methods read; PrepareAttestationPlus receives
     * this same instance.
     */
    private val publicKeyRepository: PublicKeyDecryptStorage =
        PublicKeyDecryptStorage()

    private val encryptor = RsaKeyStore()
    /**
     * Invoked like a function below.
     */
    private val prepareAttestationPlus = PrepareAttestationPlus(
        deviceInfoRepository,
        encryptor,
        publicKeyRepository
    )

    /**
     * True only when the flag (default false) is on, a device id exists and that id is in the
     * ATTESTATION_PLUS rollout; the && chain skips the rollout lookup once an earlier test fails.
     */
    private fun isAttestPlusAvailable(context: Context, deviceId: String?): Boolean =
        FeatureFlagChecker.isFeatureEnabled(
            context,
            FeatureFlagKey.IS_SECURITY_ATTEST_PLUS_ENABLED.keyName,
            false
        ) && deviceId != null && ClassificationDevice.isInRollout(
            context,
            deviceId,
            ClassificationDevice.Type.ATTESTATION_PLUS
        )

    /**
     * Answers from stored state only and never runs validations or key preparation; every guard
     * except missing validations returns a lowercase error name as if it were the token.
     */
    override fun loadCachedToken(context: Context, source: String): String? {
        // A missing device id returns before any tracker exists, so that failure is never tracked.
        val rawDeviceId =
            configService.deviceId ?: return Errors.DEVICE_ID_NOT_FOUND_ATTEST_PLUS.toLowerCaseName()
        val tracker = AttestationPlusTracker(source, rawDeviceId)
        val rawProfileId = configService.profileInfo
        if (rawProfileId == null) {
            val error = Errors.ANDROID_ID_NOT_FOUND_ATTEST_PLUS.toLowerCaseName()
            tracker.trackTokenFailure(error)
            return error
        }
        tracker.trackTokenCacheRequest()
        // A stored key that fails the check against the profile id counts the same as no key.
        val decryptLocal = publicKeyRepository.getPublicKeyDecryptLocal()
            ?.takeIf { ValidationChecks.isDecryptKeyValid(it, rawProfileId) }
        if (decryptLocal == null) {
            val error = Errors.KEY_NOT_FOUND_PLUS.toLowerCaseName()
            tracker.trackTokenCacheFailure(error)
            return error
        }
        val validations = validationsCache.getValidations()
            ?.takeIf { ValidationChecks.isNotExpired(it) }
        if (validations == null) {
            // A missing cache is tracked but reported to the caller as no token.
            val error =
                Errors.VALIDATIONS_CACHE_NOT_FOUND_PLUS.toLowerCaseName()
            tracker.trackTokenCacheFailure(error)
            return null
        } else {
            val serializedValidationsTokenResponse = Gson().toJson(validations)
            // A null from encrypt becomes ENCRYPT_ERROR_PLUS.
            val encryptedValidationsTokenResponse = encryptor.encrypt(
                serializedValidationsTokenResponse, decryptLocal.publicKey
            ) ?: run {
                val error = Errors.ENCRYPT_ERROR_PLUS.toLowerCaseName()
                tracker.trackTokenCacheFailure(error)
                return error
            }
            tracker.trackTokenCacheSuccess()
            // Unlike createToken, this result has no hashed profile id prefix, only the encrypted
            // text.
            return encryptedValidationsTokenResponse
        }
    }

    override suspend fun requestAttestation(
        context: Context,
        source: String,
        timeout: Long,
        deviceId: String?,
        profileId: String?
    ) {
        // Key preparation runs before the feature gate, so it happens whenever both ids are
        // present, even when attest plus is disabled.
        if (deviceId != null && profileId != null) prepareAttestationPlus(context, source, timeout, deviceId, profileId)

        if (!isAttestPlusAvailable(context, deviceId)) return
        val validations: Validations? = validationsCache.getValidations()
        // A cached result that passes isNotExpired skips the refresh; an expired one gets
        // replaced.
        if (validations != null && ValidationChecks.isNotExpired(validations)) return
        val response = validationRepository.validateAttestation(context, dispatcherProvider.getIoDispatcher())
        // An oversized response is not saved, so any expired cache stays and a later call tries
        // again.
        if (ValidationChecks.isWithinSizeLimit(response)) {
            validationsCache.saveValidations(response)
        }
    }

    override suspend fun loadToken(context: Context, source: String) =
        withContext(dispatcherProvider.getIoDispatcher()) {
            // As in loadCachedToken, a missing device id is returned untracked.
            val rawDeviceId =
                configService.deviceId ?: return@withContext Errors.DEVICE_ID_NOT_FOUND_ATTEST_PLUS.toLowerCaseName()
            val tracker = AttestationPlusTracker(source, rawDeviceId)
            return@withContext try {
                tracker.trackStart(RunningMode.PUBLISH_RESULT)
                // Bound of 10000 ms. Every shown path of createToken returns a string, so null
                // here means the timeout fired.
                withTimeoutOrNull(10000L) {
                    createToken(
                        this,
                        context,
                        source,
                        rawDeviceId,
                        tracker
                    )
                } ?: Errors.TIMEOUT_ATTEST_TOKEN_PLUS.toLowerCaseName().also { tracker.trackTokenFailure(it) }
            } catch (e: Exception) {
                // The timeout is absorbed by withTimeoutOrNull and never reaches this catch; any
                // other exception is tracked with its message and mapped to the generic error
                // name.
                tracker.trackTokenFailure(e.message)
                Errors.ERROR_ATTEST_TOKEN_PLUS.toLowerCaseName()
            }
        }

    /**
     * coroutineScope is loadToken's withTimeoutOrNull scope, so a job launched in it is a child:
     * loadToken returns only after that job ends, and the timeout cancels it too.
     */
    private suspend fun createToken(
        coroutineScope: CoroutineScope,
        context: Context,
        source: String,
        deviceId: String,
        tracker: AttestationPlusTracker
    ): String? {
        // A disabled feature returns an error name without tracking a failure.
        if (!isAttestPlusAvailable(context, deviceId)) {
            return Errors.DISABLED_ATTEST_PLUS.toLowerCaseName()
        }
        val rawProfileId = configService.profileInfo ?: run {
            val error = Errors.ANDROID_ID_NOT_FOUND_ATTEST_PLUS.toLowerCaseName()
            tracker.trackTokenFailure(error)
            return error
        }
        // Hashed once here and used as the token prefix.
        val hashedProfileId = TokenHasher.sha256Hex(rawProfileId)
        val decryptLocal = publicKeyRepository.getPublicKeyDecryptLocal()
        val hasValidDecryptKey =
            decryptLocal != null && ValidationChecks.isDecryptKeyValid(decryptLocal, rawProfileId)
        // Refresh the decrypt key in the background when the stored one is missing or invalid.
        if (!hasValidDecryptKey) {
            // Launched before the null check below, so a missing key both fails this call and
            // starts a refresh, while a present but invalid key starts a refresh yet is still used
            // for this call's encryption.
            coroutineScope.launch {
                val timeout = TimeoutProvider(configService).getTimeout(context)
                prepareAttestationPlus(context, source, timeout, deviceId, rawProfileId)
            }
        }
        if (decryptLocal == null) {
            return Errors.KEY_NOT_FOUND_PLUS.toLowerCaseName()
        }
        tracker.trackTokenRequest()
        val cachedValidations = validationsCache.getValidations()
            ?.takeIf { ValidationChecks.isNotExpired(it) }
        // Without fresh cached validations, the checks run inline, inside loadToken's timeout.
        val validationsTokenResponse = if (cachedValidations != null) {
            cachedValidations
        } else {
            val resolved =
                validationRepository.validateAttestation(context, dispatcherProvider.getIoDispatcher())
            // An oversized fresh result fails the whole token and is not cached, whereas
            // requestAttestation only skips saving it.
            if (!ValidationChecks.isWithinSizeLimit(resolved)) {
                val error = Errors.SIZE_ATTEST_TOKEN_PLUS.toLowerCaseName()
                tracker.trackTokenFailure(error)
                return error
            }
            validationsCache.saveValidations(resolved)
            resolved
        }
        val serializedValidationsTokenResponse = Gson().toJson(validationsTokenResponse)
        val encryptedValidationsTokenResponse = encryptor.encrypt(
            serializedValidationsTokenResponse, decryptLocal.publicKey
        )
            ?: run {
                val error = Errors.ENCRYPT_ERROR_PLUS.toLowerCaseName()
                tracker.trackTokenFailure(error)
                return error
            }
        tracker.trackTokenCreated()
        tracker.trackFinish()
        // For example, hash abc and ciphertext XYZ give abc.XYZ.
        return "$hashedProfileId.$encryptedValidationsTokenResponse"
    }

    companion object {
    }
}
