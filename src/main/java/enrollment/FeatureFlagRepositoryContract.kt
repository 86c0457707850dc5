/*
 * Asks the server, suspending, whether a named flag is on for an enrollment session.
 */
package enrollment

import com.quanerex.android.authentication_enrollment.data.model.EnrollmentSession
import com.quanerex.android.authentication_enrollment.data.model.FeatureFlagFeatureEnabledResponse
import retrofit2.Response

/**
 * The remote side of the feature flag repository.
 */
interface FeatureFlagRepositoryContract {

    /**
     * Returns the raw Response, so callers must handle a failed status.
     */
    suspend fun isFeatureEnabled(
        flag: String, enrollmentSession: EnrollmentSession
    ): Response<FeatureFlagFeatureEnabledResponse>
}
