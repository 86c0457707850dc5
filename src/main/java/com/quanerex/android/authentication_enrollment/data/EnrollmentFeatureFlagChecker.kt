package com.quanerex.android.authentication_enrollment.data

import com.quanerex.android.authentication_enrollment.data.model.EnrollmentSession
import com.quanerex.android.authentication_enrollment.data.repository.FeatureFlagRepository
import auth.enrollment.FeatureFlagRepository2
import network.services.FeatureFlagServiceHolder
import kotlin.coroutines.cancellation.CancellationException

internal class EnrollmentFeatureFlagChecker {
    private val repository = FeatureFlagRepository(
        remoteDataSource = FeatureFlagRepository2(FeatureFlagServiceHolder())
    )

    internal suspend fun isEnrollmentDevicesEnabled(
        enrollmentSession: EnrollmentSession,
    ): Boolean {
        // Any exception from the check other than cancellation is turned into false, so the
        // feature stays off when the flag cannot be read.
        return try {
            val response = repository.isFeatureEnabled(
                FEATURE_FLAG_NAME,
                false,
                enrollmentSession,
            )
            // The feature is enabled only when the response status is true.
            response.status
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // If the feature flag check fails, default to false
            false
        }
    }

    companion object {
        const val FEATURE_FLAG_NAME = "is_enrollment_devices_enabled"
    }
}
