/*
 * Reports each stage of the app attestation flow (start, associate, nonce, prepare, signature,
 * finish, plus client exceptions and missing-nei cases) as an analytics event. Each method opens
 * an event with BaseTracker.newTrackBuilder and one of the path constants below. That call stamps
 * the session identification and source onto the event. The method then adds its own values, such
 * as reason, retries, duration or token_type_pi, and ends with sendIfSampled. Nothing leaves the
 * device unless the sampling string given at construction passes the base class check. The class
 * keeps no state of its own beyond what it hands to BaseTracker.
 */
package app.attestation.tracking

import com.quanerex.android.security.attestation.RunningMode
import com.quanerex.android.security.attestation.playIntegrity.model.TokenPIType

/**
 * source and sampling go straight to BaseTracker, while identification and the Drasavel instance
 * take the base defaults, so every tracker instance generates its own session identification.
 */
class AttestationTracker(source: String, sampling: String?) :
    BaseTracker(source = source, sampling = sampling) {

    fun trackAssociateCreated() {
        newTrackBuilder(PATH_APP_ATTESTATION_ASSOCIATE_CREATED).sendIfSampled()
    }

    /**
     * The reason is passed to putValue as given, including null. How a null value is stored is up
     * to TrackBuilder.
     */
    fun trackAssociateFail(reason: String?) {
        newTrackBuilder(PATH_APP_ATTESTATION_ASSOCIATE_FAIL)
            .putValue("reason", reason)
            .sendIfSampled()
    }

    /**
     * retries is sent as its decimal string, so 3 becomes "3". The nonce, prepare and signature
     * request events use the same key and format.
     */
    fun trackAssociateRequest(retries: Int) {
        newTrackBuilder(PATH_APP_ATTESTATION_ASSOCIATE_REQUEST)
            .putValue("retries", "$retries")
            .sendIfSampled()
    }

    /**
     * The mode value is whatever RunningMode.toString returns, so renaming or overriding that
     * changes the reported value.
     */
    fun trackStart(mode: RunningMode) {
        newTrackBuilder(PATH_APP_ATTESTATION_START)
            .putValue("mode", mode.toString())
            .sendIfSampled()
    }

    fun trackNoNei(reason: String?) {
        newTrackBuilder(PATH_APP_ATTESTATION_NO_NEI)
            .putValue("reason", reason)
            .sendIfSampled()
    }

    fun trackClientException(reason: String?) {
        newTrackBuilder(PATH_APP_ATTESTATION_CLIENT_EXCEPTION)
            .putValue("reason", reason)
            .sendIfSampled()
    }

    fun trackNonceCreated() {
        newTrackBuilder(PATH_APP_ATTESTATION_NONCE_CREATED).sendIfSampled()
    }

    fun trackNonceFail(reason: String?) {
        newTrackBuilder(PATH_APP_ATTESTATION_NONCE_FAIL)
            .putValue("reason", reason)
            .sendIfSampled()
    }

    fun trackNonceRequest(retries: Int) {
        newTrackBuilder(PATH_APP_ATTESTATION_NONCE_REQUEST)
            .putValue("retries", "$retries")
            .sendIfSampled()
    }

    fun trackPrepareFail(reason: String?) {
        newTrackBuilder(PATH_APP_ATTESTATION_PREPARE_FAIL)
            .putValue("reason", reason)
            .sendIfSampled()
    }

    fun trackPrepareFinish() {
        newTrackBuilder(PATH_APP_ATTESTATION_PREPARE_FINISH).sendIfSampled()
    }

    fun trackPrepareRequest(retries: Int) {
        newTrackBuilder(PATH_APP_ATTESTATION_PREPARE_REQUEST)
            .putValue("retries", "$retries")
            .sendIfSampled()
    }

    /**
     * The caller measures the elapsed time. It is reported under the key duration, not
     * milliseconds, as a decimal string, so 1500 becomes "1500".
     */
    fun trackFinish(milliseconds: Long) {
        newTrackBuilder(PATH_APP_ATTESTATION_FINISH)
            .putValue("duration", "$milliseconds")
            .sendIfSampled()
    }

    /**
     * piTokenType.name goes under token_type_pi so signature events can be split by token type.
     * The signature fail and request events add the same key, but reuse does not.
     */
    fun trackSignatureCreated(piTokenType: TokenPIType) {
        newTrackBuilder(PATH_APP_ATTESTATION_SIGNATURE_CREATED)
            .putValue("token_type_pi", piTokenType.name)
            .sendIfSampled()
    }

    fun trackSignatureFail(reason: String?, piTokenType: TokenPIType) {
        newTrackBuilder(PATH_APP_ATTESTATION_SIGNATURE_FAIL)
            .putValue("reason", reason)
            .putValue("token_type_pi", piTokenType.name)
            .sendIfSampled()
    }

    fun trackSignatureRequest(retries: Int, piTokenType: TokenPIType) {
        newTrackBuilder(PATH_APP_ATTESTATION_SIGNATURE_REQUEST)
            .putValue("retries", "$retries")
            .putValue("token_type_pi", piTokenType.name)
            .sendIfSampled()
    }

    fun trackSignatureReuse() {
        newTrackBuilder(PATH_APP_ATTESTATION_SIGNATURE_REUSE).sendIfSampled()
    }

    /**
     * Every path shares the /auth/attestation prefix. The associate, nonce, prepare and signature
     * stages each have request and fail paths plus a success path (created or finish), and
     * signature also has reuse.
     */
    companion object {
        const val PATH_APP_ATTESTATION_ASSOCIATE_CREATED = "/auth/attestation/associate/created"
        const val PATH_APP_ATTESTATION_ASSOCIATE_FAIL = "/auth/attestation/associate/fail"
        const val PATH_APP_ATTESTATION_ASSOCIATE_REQUEST = "/auth/attestation/associate/request"
        const val PATH_APP_ATTESTATION_START = "/auth/attestation/start"
        const val PATH_APP_ATTESTATION_NO_NEI = "/auth/attestation/no_nei"
        const val PATH_APP_ATTESTATION_CLIENT_EXCEPTION = "/auth/attestation/client_exception"
        const val PATH_APP_ATTESTATION_NONCE_CREATED = "/auth/attestation/nonce/created"
        const val PATH_APP_ATTESTATION_NONCE_FAIL = "/auth/attestation/nonce/fail"
        const val PATH_APP_ATTESTATION_NONCE_REQUEST = "/auth/attestation/nonce/request"
        const val PATH_APP_ATTESTATION_PREPARE_FAIL = "/auth/attestation/prepare/fail"
        const val PATH_APP_ATTESTATION_PREPARE_FINISH = "/auth/attestation/prepare/finish"
        const val PATH_APP_ATTESTATION_PREPARE_REQUEST = "/auth/attestation/prepare/request"
        const val PATH_APP_ATTESTATION_FINISH = "/auth/attestation/finish"
        const val PATH_APP_ATTESTATION_SIGNATURE_CREATED = "/auth/attestation/signature/created"
        const val PATH_APP_ATTESTATION_SIGNATURE_FAIL = "/auth/attestation/signature/fail"
        const val PATH_APP_ATTESTATION_SIGNATURE_REQUEST = "/auth/attestation/signature/request"
        const val PATH_APP_ATTESTATION_SIGNATURE_REUSE = "/auth/attestation/signature/reuse"
    }
}
