/*
 * Sends a single sign-on request to other installed packages and merges their replies into one
 * outcome. start chooses the target packages. For login or enrollment these are the packages of
 * signature-matching session envelopes; for other actions they are the trusted list. The own
 * package is removed, and only installed packages are kept. start then sets pendingCount to the
 * number of targets and launches one background request per package. Replies arrive in onEvent
 * through the topic subscribed in init. collectResult buffers them in pendingEvents until the
 * count reaches zero, then picks the best reply and hands it to AuthenticationManager.
 */
package com.quanerex.android.authentication

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import app.analytics.events.BundleListener
import app.analytics.events.DataDispatcherBridge
import app.security.SignatureValidator
import app.security.TrustedPackages
import app.intents2.SsoLaunchRouter
import com.quanerex.android.authentication.valmevex.domain.usecase.ValmeVexUseCase
import com.quanerex.android.authentication.logout.domain.model.FeatureFlagRequestConfig
import com.quanerex.android.authentication.logout.domain.usecase.featureflag.FeatureFlagUseCase
import com.quanerex.android.authentication.signature.HashType
import com.quanerex.android.commons.utils.logging.Log
import dispatchers2.DefaultDispatcherProvider
import dispatchers2.DispatcherProvider
import events2.BundleEventListener
import java.util.ArrayList
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import tracking4.SsoTracker

class SingleSignOnManager internal constructor(
    private val applicationContext: Context,
    private val dispatcherProxy: BundleListener,
    private val getValmeVexDataUseCase: ValmeVexUseCase,
    private val schedulerProvider: DispatcherProvider,
    private val featureFlagChecker: FeatureFlagUseCase,
    private val singleSignOnEventTracker: SsoTracker,
    private val authenticationManager: AuthenticationManager
) : BundleEventListener {

    /**
     * Wires default implementations and the AuthenticationManager singleton for callers outside
     * the module.
     */
    constructor(applicationContext: Context) : this(
        applicationContext,
        DataDispatcherBridge(),
        ValmeVexUseCase(),
        DefaultDispatcherProvider(),
        FeatureFlagUseCase(FeatureFlagRequestConfig.IS_DEVICE_SIGNING_ENABLED),
        SsoTracker(),
        AuthenticationManager.getInstance()
    )

    /**
     * Replies gathered in the current round; cleared once a round resolves.
     */
    private val pendingEvents = LinkedList<SingleSignOnIntentResultEvent>()
    /**
     * Replies still awaited: set by start and decremented by collectResult.
     */
    private val pendingCount = AtomicInteger(0)

    init {
        // Subscribes at construction, so replies published after start reach onEvent.
        dispatcherProxy.onPayload(
            SINGLE_SIGN_ON_INTENT_RESULT_EVENT_TOPIC,
            this
        )
    }

    /**
     * Finds the packages on the device to call SingleSignOnService.
     *
     * Login or Enrollment filter the packages to consider only those that match the signature of an envelope.
     * Any other action uses the trusted packages.
     * The own package is removed from the result.
     *
     * @return the packages to call.
     */
    private fun findAvailablePackages(ssoAction: SingleSignOnAction, session: Session?): List<String> {
        // Login and enrollment target only packages whose installed signature matches an envelope
        // in the session; a null session gives no targets.
        val foundPackages: MutableList<String> = if (shouldFilterAccessToken(ssoAction)) {
            val availableAndInstalledPackages: MutableList<String> = ArrayList()
            val sessionEnvelopes = session?.accessTokenEnvelopes ?: emptyList<AccessTokenEnvelope>()

            for (envelope in sessionEnvelopes) {
                if (envelope.matchesSignature(applicationContext)) {
                    // A package listed by several matching envelopes is added once.
                    if (availableAndInstalledPackages.contains(envelope.applicationPackage)) {
                        continue
                    }
                    availableAndInstalledPackages.add(envelope.applicationPackage)
                }
            }

            availableAndInstalledPackages

        } else {
            // Copies the trusted list so removeOwnPackage can edit it without touching the shared
            // one.
            TrustedPackages.trustedPackages.toMutableList()
        }

        return removeOwnPackage(foundPackages)
    }

    private fun collectResult(event: SingleSignOnIntentResultEvent): SingleSignOnIntentResultEvent? {
        pendingEvents.add(event)

        // With 3 installed targets the count goes 2, 1, 0, and the third reply resolves the round.
        // If replies come in beyond the expected number, the count drops below zero and each extra
        // reply resolves alone.
        return if (pendingCount.decrementAndGet() <= 0) {
            // An ascending, stable sort leaves the latest reply with a session last, if any reply
            // has one. For example, replies [error A, session B, error C] sort to [A, C, B], and B
            // is chosen.
            pendingEvents.sort()
            val result = pendingEvents[pendingEvents.size - 1]
            pendingEvents.clear()
            result

        } else {
            null
        }
    }

    @SuppressLint("PackageManagerGetSignatures")
    private fun isPackageInstalled(packageName: String): Boolean {
        return try {
            // The lookup only tests presence. NameNotFoundException means the package is not
            // installed, so it is logged and skipped.
            applicationContext.packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            Log.debug(
                this,
                "$e, package name: $packageName was not found executing Single Sign On"
            )
            false
        }
    }

    /**
     * Verifies if the application has a matching signature
     *
     * @param applicationContext context is required to get packageManager
     * @return true if the installed application matches the envelope signature
     */
    private fun AccessTokenEnvelope.matchesSignature(applicationContext: Context): Boolean {

        // Checks the installed package's signature, hashed with SHA-256, against the signature
        // recorded in the envelope.
        return SignatureValidator(
            applicationPackage,
            HashType.SHA_256,
            listOf(applicationSignature)
        ).isValid(applicationContext.packageManager, true)

    }

    @SuppressLint("PackageManagerGetSignatures")
    fun start(action: SingleSignOnAction, session: Session?, secretKey: ByteArray?) {
        val foundPackages: List<String> = findAvailablePackages(action, session)
        // The tracked count is taken before the installed filter.
        singleSignOnEventTracker.trackTrigger("start", foundPackages.size, action.value)

        val installedPackages = foundPackages.filter { isPackageInstalled(it) }
        // The count is set before any launch, so every reply decrements from the full total. With
        // no installed targets it is 0 and nothing is launched.
        pendingCount.set(installedPackages.size)
        installedPackages
            .forEach { packageName ->
                startService(action, session, secretKey, packageName, foundPackages)
            }
    }

    /**
     * Called when a single sign on result is published on the event topic.
     *
     * @param bundle The [Bundle] carrying the [SingleSignOnIntentResultEvent]
     */
    @SuppressLint("NewApi")
    override fun onEvent(bundle: Bundle) {
        // API 33 and later use the typed lookup. Older versions use a safe cast, which gives null
        // for a missing or foreign value, and such bundles are ignored.
        val result: SingleSignOnIntentResultEvent? =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getSerializable(
                    SINGLE_SIGN_ON_INTENT_RESULT_EVENT_KEY, SingleSignOnIntentResultEvent::class.java
                )
            } else {
                @Suppress("DEPRECATION")
                bundle.getSerializable(SINGLE_SIGN_ON_INTENT_RESULT_EVENT_KEY) as? SingleSignOnIntentResultEvent
            }
        if (result != null) {
            val collectedResult = collectResult(result)
            if (collectedResult != null) {
                // If the chosen reply has a session, enrollment completes and the session's
                // validity is tracked. If it has no session, the failure is reported, falling back
                // to UNKNOWN_ERROR when the reply also lacks an error.
                collectedResult.session?.let {
                    authenticationManager.completeSingleSignOnEnrollment(
                        it,
                        collectedResult.secretKey,
                        collectedResult.valmeVexData
                    )
                    singleSignOnEventTracker.trackManagerEventResult(it.isValid)
                } ?: run {
                    authenticationManager.notifyAuthenticationFailure(collectedResult.error ?: AuthenticationError.UNKNOWN_ERROR)
                }
            }
        }
    }

    private val SingleSignOnAction.isLoginOrEnrollment
        get() = this == SingleSignOnAction.LOGIN || this == SingleSignOnAction.ENROLLMENT

    private suspend fun isFeatureEnabled(): Boolean {
        return featureFlagChecker.isEnabled()
    }

    private fun removeOwnPackage(foundPackages: MutableList<String>): MutableList<String> {
        // remove drops only the first occurrence of the own package name.
        if (foundPackages.isNotEmpty()) {
            foundPackages.remove(applicationContext.packageName)
        }
        return foundPackages
    }

    private fun startService(
        ssoAction: SingleSignOnAction,
        session: Session?,
        secretKey: ByteArray?,
        packageName: String,
        foundPackages: List<String>,
    ) {
        // Each package gets its own scope on the IO dispatcher, so the suspend flag check and data
        // lookup run off the caller's thread.
        val scope = CoroutineScope(schedulerProvider.io)
        scope.launch {
            // This PendingIntent is created by this app. The receiving service reads its creator
            // package to identify and verify the caller.
            val proof = PendingIntent.getService(
                applicationContext, 0,
                Intent(),
                PendingIntent.FLAG_IMMUTABLE
            )

            val singleSignOnIntentBuilder = SingleSignOnIntentBuilder()
            singleSignOnIntentBuilder.setProofOfIdentity(proof)
            singleSignOnIntentBuilder.setAction(ssoAction)
            singleSignOnIntentBuilder.setSession(session)
            singleSignOnIntentBuilder.setSecretKey(secretKey)

            // Logout skips ValmeVex data. Other actions attach it only when the flag is enabled
            // and the use case returns data.
            if (ssoAction != SingleSignOnAction.LOGOUT) {
                val isFeatureEnabled = isFeatureEnabled()
                if (isFeatureEnabled) {
                    getValmeVexDataUseCase.getValmeVexData(applicationContext)?.let { data ->
                        singleSignOnIntentBuilder.setTicket(data.ticketSSO)
                        singleSignOnIntentBuilder.setTimestamp(data.timestamp)
                        singleSignOnIntentBuilder.setUserId(data.userId)
                        singleSignOnIntentBuilder.setDeviceId(data.deviceId)
                        singleSignOnIntentBuilder.setAppId(data.appId)
                    }
                }
            }

            val intent = singleSignOnIntentBuilder.build()

            val ssoLaunchRouter = SsoLaunchRouter(applicationContext)
            ssoLaunchRouter.launchSso(intent, packageName)
            // Tracked once per launched package, after the launch call returns.
            singleSignOnEventTracker.trackTrigger("finish", foundPackages.size, ssoAction.value)
        }
    }

    /**
     * Login and enrollment filter by envelope signature; all other actions use the trusted list.
     */
    private fun shouldFilterAccessToken(ssoAction: SingleSignOnAction) =
        ssoAction.isLoginOrEnrollment

    companion object {
        private const val SINGLE_SIGN_ON_INTENT_RESULT_EVENT_TOPIC =
            "single_sign_on_event_topic"
        /**
         * Public, so a publisher can store the event under the same key that onEvent reads.
         */
        const val SINGLE_SIGN_ON_INTENT_RESULT_EVENT_KEY =
            "single_sign_on_intent_result_event_key"
    }
}
