/*
 * Reports a failed input validation as a "CHALLENGE/VALIDATION_FAIL" analytics event. The event is
 * tagged with the current KYC session id and initiative, and is sent through one shared instance.
 */
package app.analytics

import android.content.Context
import app.remedy.utils.KycPreferences

class ChallengeTracker private constructor() {

    companion object {
        @JvmStatic
        val default = ChallengeTracker()
    }

    fun trackValidationFail(context: Context?, trackId: String, input: String, value: String?, reason: String?) {
        if (context == null) return
        val kycPreferences = KycPreferences.from(context)
        // Nothing is sent when there is no context or when the stored flow type is "remedy".
        if ("remedy" == kycPreferences.kycData.flowType) return

        // A null value or reason is sent as an empty string, so these two map entries are never
        // null.
        val safeValue = value.orEmpty()
        val safeReason = reason.orEmpty()
        val challengeMap = mapOf(
                "kyc_flow_id" to kycPreferences.sessionId,
                "id" to trackId,
                "initiative" to kycPreferences.kycData.initiative,
                "input" to input,
                "value" to safeValue,
                "reason" to safeReason
        )

        RemedyTracker.getInstance().trackEventWithData(context, "CHALLENGE/VALIDATION_FAIL", challengeMap)
    }
}
