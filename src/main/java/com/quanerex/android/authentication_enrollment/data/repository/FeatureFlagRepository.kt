/*
 * Asks the remote contract whether a flag is enabled for an enrollment session, and falls back to
 * a default from the caller when the answer cannot be used.
 */
package com.quanerex.android.authentication_enrollment.data.repository

import com.quanerex.android.authentication_enrollment.data.model.EnrollmentSession
import com.quanerex.android.authentication_enrollment.data.model.FeatureFlagFeatureEnabledResponse
import enrollment.FeatureFlagRepositoryContract

class FeatureFlagRepository(
    private val remoteDataSource: FeatureFlagRepositoryContract,
) {

    /**
     * The default is never sent to the remote side; it only shapes the fallback.
     */
    internal suspend fun isFeatureEnabled(
        flag: String,
        defaultValue: Boolean,
        enrollmentSession: EnrollmentSession,
    ): FeatureFlagFeatureEnabledResponse =
        remoteDataSource.isFeatureEnabled(flag, enrollmentSession)
            .run {
                // A body counts only with a successful status; a failed status or a null body
                // yields the default, e.g. flag "x" with default false and a 500 reply gives
                // FeatureFlagFeatureEnabledResponse("x", false).
                body()?.takeIf { isSuccessful }
                    ?: FeatureFlagFeatureEnabledResponse(flag, defaultValue)
            }
}
