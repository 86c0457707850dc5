package com.quanerex.android.authentication_enrollment.usecase

import com.quanerex.android.authentication_enrollment.data.repository.EnrollmentRepository

/**
 * Clears the enrollment data when it's requested.
 */
class EnrollmentCleaner(
    private var repository: EnrollmentRepository
) {
    /**
     * Resets only the pending flag, unlike logout, which clears all enrollment data.
     */
    fun clearEnrollment() = repository.clearPendingFlag()
}
