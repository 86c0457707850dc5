/*
 * Implements ChallengeTracker for the transactional login flow, sending events under
 * /login/transactional. Every challenge event here also carries authentication_id, through
 * addAuthenticatedChallengeFields or the map in trackChallenge. The phone validation, recaptcha,
 * autodetect, rechallenge and registration calls have no transactional path, so this flow sends
 * fewer events than the standard one for the same call sequence.
 */
package login.tracking

import android.util.Log
import com.quanerex.android.login.api.data.ChallengeResponseResource
import com.quanerex.android.drasavel.Drasavel
import com.quanerex.android.drasavel.TrackType

/**
 * Log tag for the calls this flow does not track.
 */
private const val TAG = "login_track"

internal class TransactionalLoginTracker(drasaVelTracker: Drasavel = Drasavel.getInstance()) :
    ChallengeTracker {

    private val tracker: Drasavel = drasaVelTracker

    /**
     * authenticationId is passed as given, so a null id still goes to putValue.
     */
    override fun trackLoginError(
        loginExceptionType: String,
        authenticationId: String?
    ) {
        tracker.newBuilder(TrackType.EVENT, "/login/transactional/error")
            .putValue("error", loginExceptionType)
            .putValue("authentication_id", authenticationId)
            .send()
    }

    override fun trackChallenge(
        challengeResponseResource: ChallengeResponseResource,
        extras: Map<String, Any>?
    ) {

        // authentication_id joins the base map before the extras, so, as in the standard tracker,
        // an extras key with the same name overrides the resource value; null extras leave just
        // the three base fields.
        val values = mutableMapOf<String, Any?>(
            "challenge" to challengeResponseResource.type,
            "tracking_id" to challengeResponseResource.trackingId,
            "authentication_id" to challengeResponseResource.authenticationId
        )
        extras?.let {
            values.putAll(it)
        }

        tracker.newBuilder(TrackType.EVENT, "/login/transactional/challenge")
            .putAll(values)
            .send()
    }

    override fun trackChallengeDecline(challengeResponseResource: ChallengeResponseResource) {
        tracker.newBuilder(TrackType.EVENT, "/login/transactional/challenge/decline")
            .apply { addAuthenticatedChallengeFields(challengeResponseResource) }
            .send()
    }

    override fun trackChallengeSubmit(challengeResponseResource: ChallengeResponseResource) {
        tracker.newBuilder(TrackType.EVENT, "/login/transactional/challenge/submit")
            .apply { addAuthenticatedChallengeFields(challengeResponseResource) }
            .send()
    }

    /**
     * Unlike the standard success event, no account_model field is added here.
     */
    override fun trackSuccess(challengeResponseResource: ChallengeResponseResource) {
        tracker.newBuilder(TrackType.EVENT, "/login/transactional/success")
            .apply { addAuthenticatedChallengeFields(challengeResponseResource) }
            .send()
    }

    override fun trackChallengeRestart(challengeResponseResource: ChallengeResponseResource) {
        tracker.newBuilder(TrackType.EVENT, "/login/transactional/challenge/restart")
            .apply { addAuthenticatedChallengeFields(challengeResponseResource) }
            .send()
    }

    /**
     * Sends errors after the authenticated fields, matching the standard error event apart from
     * authentication_id and the path.
     */
    override fun trackChallengeError(challengeResponseResource: ChallengeResponseResource) {
        tracker.newBuilder(TrackType.EVENT, "/login/transactional/challenge/error")
            .apply {
                addAuthenticatedChallengeFields(challengeResponseResource)
                putValue("errors", challengeResponseResource.errors)
            }
            .send()
    }

    /**
     * The events from here down are not supported in the transactional flow. They only write an
     * error log line and send nothing to Drasavel.
     */
    override fun trackPhoneValidationFallback() {
        Log.e(TAG, "Track no soportado en el flujo de login transaccional")
    }

    /**
     * The message argument is dropped; only the fixed log line is written.
     */
    override fun trackRecaptchaError(message: String) {
        Log.e(TAG, "Track no soportado en el flujo de login transaccional")
    }

    /**
     * flow is not logged either.
     */
    override fun trackAutodetectCodeSuccess(flow: String) {
        Log.e(TAG, "Track no soportado en el flujo de login transaccional")
    }

    override fun trackRechallenge() {
        Log.e(TAG, "Track no soportado en el flujo de login transaccional")
    }

    override fun trackAutodetectCodeFailure() {
        Log.e(TAG, "Track no soportado en el flujo de login transaccional")
    }

    override fun trackRegistration() {
        Log.e(TAG, "Track no soportado en el flujo de login transaccional")
    }
}
