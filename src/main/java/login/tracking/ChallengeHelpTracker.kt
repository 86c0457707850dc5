/*
 * Sends tracking records for the challenge help and complaint screens, each built from a
 * ChallengeResponseResource's tracking id and challenge type. Every method opens a builder on the
 * held tracker, adds its fields and sends in one chain, so nothing is kept between calls and they
 * can run in any order.
 */
package login.tracking

import com.quanerex.android.login.api.data.ChallengeResponseResource
import com.quanerex.android.drasavel.Drasavel
import com.quanerex.android.drasavel.TrackType
import loginutil.getSupportDeeplink

internal class ChallengeHelpTracker(drasaVelTracker: Drasavel = Drasavel.getInstance()) {
    private val tracker : Drasavel = drasaVelTracker

    fun trackComplaintExecute(challengeResponseResource: ChallengeResponseResource, code: String) {
        tracker.newBuilder(TrackType.EVENT, "/login/challenge/complaint/execute")
                .putValue("tracking_id", challengeResponseResource.trackingId)
                .putValue("challenge", challengeResponseResource.type)
                .putValue("code", code).send()
    }

    /**
     * Unlike the two complaint events, this path sits under /login/auth.
     */
    fun trackHelp(challengeResponseResource: ChallengeResponseResource) {
        tracker.newBuilder(TrackType.EVENT, "/login/auth/challenge/help")
            .putValue("tracking_id", challengeResponseResource.trackingId)
            .putValue("challenge", challengeResponseResource.type)
            .send()
    }


    /**
     * Sent as a VIEW rather than an EVENT. The codes field is the number of complaint entries in
     * the support deeplink; the safe calls make it null when either the deeplink or its complaint
     * list is missing.
     */
    fun trackComplaintPresented(challengeResponseResource: ChallengeResponseResource) {
        tracker
                .newBuilder(
                    TrackType.VIEW,
                    "/login/challenge/complaint/presented"
                )
                .putValue(
                    "tracking_id",
                    challengeResponseResource.trackingId
                )
                .putValue(
                    "challenge",
                    challengeResponseResource.type
                )
                .putValue(
                    "codes",
                    challengeResponseResource.getSupportDeeplink()?.complaint?.size
                )
                .send()
    }


}
