/*
 * Runs one enrollment attempt. It picks a save or update strategy from the stored pending flag,
 * builds the session, checks the feature flag against it, prepares keys and delegates to the
 * strategy. Outcomes, including caught exceptions, return as an EnrollmentResult.
 */
package com.quanerex.android.authentication_enrollment.usecase

import app.enrollment.EnrollmentSessionBuilder
import com.quanerex.android.authentication_enrollment.data.EnrollmentFeatureFlagChecker
import com.quanerex.android.authentication_enrollment.data.repository.EnrollmentRepository
import com.quanerex.android.authentication_enrollment.domain.error.EnrollmentError
import com.quanerex.android.authentication_enrollment.domain.error.EnrollmentFailureType
import com.quanerex.android.authentication_enrollment.usecase.strategy.EnrollmentStrategy
import com.quanerex.android.authentication_enrollment.usecase.strategy.UserEnrollmentSaveStrategy
import com.quanerex.android.authentication_enrollment.usecase.strategy.UserEnrollmentUpdateStrategy
import core.result.EnrollmentResult
import drarolio.EnrollmentTracker
import drarolio.toTrackableException

/**
 * Both strategies share one tracker and the repository passed in.
 */
class UserEnrollmentUseCase(
	private var repository: EnrollmentRepository
) {
	/**
	 * Represents a use case that allows checking if Enrollment Devices feature is available.
	 */
	private var featureFlagChecker = EnrollmentFeatureFlagChecker()

	/**
	 * Tracker shared by both enrollment strategies.
	 */
	private var enrollmentLock = EnrollmentTracker()

	/**
	 * Stores enrollment information when the enrollment status is not stored.
	 */
	private val saveStrategy = UserEnrollmentSaveStrategy(repository, enrollmentLock)

	/**
	 * Tries to enroll a user's device when an existing user enrollment is registered.
	 */
	private val updateStrategy = UserEnrollmentUpdateStrategy(repository, enrollmentLock)

	/**
	 * No stored flag picks saveStrategy, true picks updateStrategy, and false throws.
	 */
	private fun selectStrategy(): EnrollmentStrategy {
		val isPending = repository.isPending()

		return when {
			isPending?.not() == false -> updateStrategy
			isPending == null -> saveStrategy
			else -> throw "Unable to enroll: the user has no pending enrollments.".toTrackableException()
		}
	}

	internal suspend fun execute(
		cryptographyGenerate: CryptographySetup,
		enrollmentSessionBuilder: EnrollmentSessionBuilder
	): EnrollmentResult<ByteArray?> = try {
		// The strategy is chosen before the session is built, so a stored false fails without
		// calling build().
		val strategy = selectStrategy()
		val session = enrollmentSessionBuilder.build()

		if (!featureFlagChecker.isEnrollmentDevicesEnabled(session)) {
			EnrollmentError(
				message = "Enrollment Devices is not available on Ignite.",
				type = EnrollmentFailureType.FEATURE_DISABLED
			).toResult()
		} else {
			// Generates the key pair and secret key only while the generated flag is null, and
			// sets it true only when both succeed, so later runs skip generation.
			cryptographyGenerate.initialize()
			strategy.execute(session)
		}
	} catch (e: Exception) {
		// Any Exception from the steps above becomes a DEFAULT failure, keeping its message when
		// present.
		EnrollmentError(
            message = e.message ?: "Internal error: unable to perform enrollment",
            type = EnrollmentFailureType.DEFAULT
        ).toResult()
	}
}
