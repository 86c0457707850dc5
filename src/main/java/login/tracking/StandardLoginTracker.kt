/*
 * Implements ChallengeTracker for the standard login flow, sending each call as an EVENT, mostly
 * under /login/auth. Challenge events attach type and tracking id through addChallengeFields,
 * while trackChallenge builds its own map so callers can add extras. The tracker is fixed at
 * construction and each method builds and sends a fresh record, so calls need no order.
 * trackIncompleteRegistration is outside the interface, so it can only be reached through this
 * concrete type.
 */
package login.tracking

import com.quanerex.android.login.api.data.ChallengeResponseResource
import com.quanerex.android.drasavel.Drasavel
import com.quanerex.android.drasavel.TrackType

/**
 * Sends login events under /login/auth. It uses the shared Drasavel instance unless another is
 * passed in.
 */
internal class StandardLoginTracker(drasaVelTracker: Drasavel = Drasavel.getInstance()) :
    ChallengeTracker {

    private val tracker: Drasavel = drasaVelTracker

    /**
     * Sends the error type as error; the authentication_id field is sent only by the transactional
     * version.
     */
    override fun trackLoginError(loginExceptionType: String, authenticationId: String?) {
        tracker.newBuilder(TrackType.EVENT, "/login/auth/error")
            .putValue("error", loginExceptionType)
            .send()
    }

    override fun trackChallenge(
        challengeResponseResource: ChallengeResponseResource,
        extras: Map<String, Any>?
    ) {

        // Base fields go in first and extras are added after them, so an extras key named
        // challenge or tracking_id replaces the resource value. For example, extras of challenge
        // to sms sends challenge sms whatever the resource type. Null extras send only the two
        // base fields.
        val values = mutableMapOf<String, Any?>(
            "challenge" to challengeResponseResource.type,
            "tracking_id" to challengeResponseResource.trackingId
        )

        extras?.let { values.putAll(it) }

        tracker.newBuilder(TrackType.EVENT, "/login/auth/challenge")
            .putAll(values)
            .send()
    }

    override fun trackPhoneValidationFallback() {
        tracker.newBuilder(TrackType.EVENT, "/login/auth/phone_validation/fallback").send()
    }

    /**
     * Its path sits under /login/recaptcha, outside the /login/auth prefix the other events here
     * use.
     */
    override fun trackRecaptchaError(message: String) {
        tracker.newBuilder(TrackType.EVENT, "/login/recaptcha/error")
            .putValue("message", message)
            .send()
    }

    override fun trackAutodetectCodeSuccess(flow: String) {
        tracker.newBuilder(
            TrackType.EVENT,
            "/login/auth/phone_validation/sms_detection/autodetect_code_success"
        )
            .putValue("flow_origin", flow)
            .send()
    }

    override fun trackRechallenge() {
        tracker.newBuilder(TrackType.EVENT, "/login/auth/phone_validation/rechallenge").send()
    }

    override fun trackChallengeDecline(challengeResponseResource: ChallengeResponseResource) {
        tracker.newBuilder(TrackType.EVENT, "/login/auth/challenge/decline")
            .apply { addChallengeFields(challengeResponseResource) }
            .send()
    }

    override fun trackChallengeSubmit(challengeResponseResource: ChallengeResponseResource) {
        tracker.newBuilder(TrackType.EVENT, "/login/auth/challenge/submit")
            .apply { addChallengeFields(challengeResponseResource) }
            .send()
    }

    /**
     * The only challenge event here with an extra field: account_model is read through the
     * resource's nested embedded login user.
     */
    override fun trackSuccess(challengeResponseResource: ChallengeResponseResource) {
        tracker.newBuilder(TrackType.EVENT, "/login/auth/success")
            .apply {
                addChallengeFields(challengeResponseResource)
                putValue(
                    "account_model",
                    challengeResponseResource.embedded.login.embedded.user.accountModel
                )
            }
            .send()
    }

    override fun trackAutodetectCodeFailure() {
        tracker.newBuilder(
            TrackType.EVENT,
            "/login/auth/phone_validation/sms_detection/autodetect_code_failure"
        ).send()
    }

    override fun trackChallengeRestart(challengeResponseResource: ChallengeResponseResource) {
        tracker.newBuilder(TrackType.EVENT, "/login/auth/challenge/restart")
            .apply { addChallengeFields(challengeResponseResource) }
            .send()
    }

    /**
     * errors is sent as the resource holds it, after the shared challenge fields.
     */
    override fun trackChallengeError(challengeResponseResource: ChallengeResponseResource) {
        tracker.newBuilder(TrackType.EVENT, "/login/auth/challenge/error")
            .apply {
                addChallengeFields(challengeResponseResource)
                putValue("errors", challengeResponseResource.errors)
            }
            .send()
    }

    override fun trackRegistration() {
        tracker.newBuilder(TrackType.EVENT, "/login/registration").send()
    }

    /**
     * Takes raw strings instead of a resource; the user id is sent nested as a one-entry map under
     * user, for example user to {user_id to 42}.
     */
    fun trackIncompleteRegistration(challengeId: String, trackingId: String, userId: String) {
        tracker.newBuilder(TrackType.EVENT, "/login/auth/challenge/incomplete_registration")
                .putValue("challenge", challengeId)
                .putValue("tracking_id", trackingId)
                .putValue("user", mapOf("user_id" to userId))
                .send()
    }
}
