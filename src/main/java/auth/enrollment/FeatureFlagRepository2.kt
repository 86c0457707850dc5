package auth.enrollment

import com.quanerex.android.authentication_enrollment.data.model.EnrollmentSession
import com.quanerex.android.authentication_enrollment.data.model.FeatureFlagFeatureEnabledResponse
import network.services.FeatureFlagServiceHolder
import retrofit2.Response
import session.SessionIdWrapper

/**
 * Asks the service whether a flag is enabled for the session's user.
 */
internal class FeatureFlagRepository(private val featureFlagAdapter: FeatureFlagServiceHolder) {

    suspend fun isFeatureEnabled(
        flag: String, enrollmentSession: EnrollmentSession
    ): Response<FeatureFlagFeatureEnabledResponse> =
        featureFlagAdapter.featureFlagService.isFeatureEnabled(
            flag, SessionIdWrapper(enrollmentSession.accessToken).value()
        )
}
