/*
 * Asks the feature flag service about a named flag, sending an authorization header built from the
 * session's access token, and hands back the raw Retrofit response.
 */
package auth.enrollment

import com.quanerex.android.authentication_enrollment.data.model.EnrollmentSession
import com.quanerex.android.authentication_enrollment.data.model.FeatureFlagFeatureEnabledResponse
import enrollment.FeatureFlagRepositoryContract
import network.services.FeatureFlagServiceHolder
import retrofit2.Response
import authheader.TokenHeader

internal class FeatureFlagRepository2(private val featureFlagAdapter: FeatureFlagServiceHolder) : FeatureFlagRepositoryContract {

    /**
     * The flag name goes first and the header second, by position. A non-success status is not
     * checked here and reaches the caller unchanged.
     */
    override suspend fun isFeatureEnabled(
        flag: String, enrollmentSession: EnrollmentSession
    ): Response<FeatureFlagFeatureEnabledResponse> =
        featureFlagAdapter.getFeatureFlagService().getFeatureFlag(
            flag, TokenHeader(enrollmentSession.accessToken).build()
        )
}
