package com.quanerex.android.authentication_enrollment.usecase

import com.quanerex.android.authentication_enrollment.data.repository.EnrollmentRepository

/**
 * Checks the enrollment status stored in the repository.
 */
class EnrollmentStatusChecker(
	private var repository: EnrollmentRepository
) {
	/**
	 * True only for a stored false; null and true give false.
	 */
	fun hasPendingEnrollment() = repository.isPending()?.not() ?: false
}
