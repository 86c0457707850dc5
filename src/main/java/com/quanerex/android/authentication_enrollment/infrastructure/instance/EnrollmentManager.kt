/*
 * Builds one enrollment repository and shares it with every enrollment use case behind a single
 * entry point. Enrollment runs in the background. A locked flag admits one run at a time, the use
 * case runs on the default dispatcher, and the result reaches one of two callbacks from the IO
 * dispatcher. The other calls run synchronously on the caller's thread.
 */
package com.quanerex.android.authentication_enrollment.infrastructure.instance

import android.content.Context
import com.quanerex.android.authentication_enrollment.data.repository.EnrollmentRepository
import com.quanerex.android.authentication_enrollment.data.source.EnrollmentLocalDataSource
import com.quanerex.android.authentication_enrollment.domain.error.EnrollmentError
import com.quanerex.android.authentication_enrollment.usecase.CryptographySetup
import com.quanerex.android.authentication_enrollment.usecase.EnrollmentCleaner
import com.quanerex.android.authentication_enrollment.usecase.EnrollmentStatusChecker
import com.quanerex.android.authentication_enrollment.usecase.LogoutEventListener
import com.quanerex.android.authentication_enrollment.usecase.SecretKeyReader
import com.quanerex.android.authentication_enrollment.usecase.SecretKeyRegistrar
import com.quanerex.android.authentication_enrollment.usecase.UserEnrollmentUseCase
import core.result.EnrollmentResult
import app.enrollment.EnrollmentSessionBuilder
import dispatchers.DefaultDispatcherProvider
import dispatchers.DispatcherProvider
import auth.enrollment.EnrollmentRemoteDataSource
import network.services.EnrollmentServiceHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EnrollmentManager(private val context: Context) {
	/**
	 * Repository holding the enrollment state.
	 */
	private val repository = EnrollmentRepository(
		EnrollmentRemoteDataSource(EnrollmentServiceHolder()),
		EnrollmentLocalDataSource()
	)

	/**
	 * Provides cryptographic elements.
	 */
	private val cryptographyGenerate = CryptographySetup(context = context, repository = repository)

	/**
	 * Handles user enrollment in the application.
	 */
	private val useCase = UserEnrollmentUseCase(repository)

	/**
	 * Stores a new secret key.
	 */
	private val secretKeyRegistrar = SecretKeyRegistrar(repository)

	/**
	 * Reads the stored secret key.
	 */
	private val secretKeyReader = SecretKeyReader()

	/**
	 * Checks the enrollment status stored in the repository.
	 */
	private val statusChecker = EnrollmentStatusChecker(repository)

	/**
	 * Clears enrollment data on user logout.
	 */
	private val logoutListener = LogoutEventListener(repository)

	/**
	 * Clears the stored enrollment data.
	 */
	private val repositoryCleaner = EnrollmentCleaner(repository)

	/**
	 * Set under the manager's lock and cleared on the IO dispatcher after a run. It is volatile so
	 * that the next check sees the clearing write.
	 */
	@Volatile
	private var inProgress = false
	private val dispatcherProvider: DispatcherProvider = DefaultDispatcherProvider()

	/**
	 * Subscribes to logout events once per manager instance.
	 */
	init {
		logoutListener.registerLogoutListener()
	}

	fun enroll(
		enrollmentSessionBuilder: EnrollmentSessionBuilder,
		completion: (key: ByteArray?) -> Unit,
		failure: (EnrollmentError) -> Unit
	) {
		// Test-and-set that yields true only for the caller that found no run active. Otherwise
		// the call returns at once and neither callback is invoked.
		val started = synchronized(this) {
			val idle = !inProgress
			inProgress = true
			idle
		}
		if (started) {
			CoroutineScope(dispatcherProvider.getDefaultDispatcher()).launch {
				val result = useCase.execute(
					cryptographyGenerate = cryptographyGenerate,
					enrollmentSessionBuilder = enrollmentSessionBuilder
				)

				// The flag is cleared before the callback runs, so a callback may start the next
				// enrollment.
				withContext(dispatcherProvider.getIoDispatcher()) {
					inProgress = false
					when (result) {
						is EnrollmentResult.Success -> completion(result.result)
						is EnrollmentResult.Failure -> failure(result.error)
					}
				}
			}
		}
	}

	fun getSecretKey(): ByteArray = secretKeyReader.getSecretKey()

	/**
	 * A stored false gives true, while true or no stored flag gives false.
	 */
	fun isPendingEnrollment(): Boolean = statusChecker.hasPendingEnrollment()

	fun clearEnrollment() = repositoryCleaner.clearEnrollment()

	/**
	 * Saves the key only while no pending flag is stored, then stores true, which later selects
	 * the update strategy.
	 */
	fun registerSecretKey(secretKey: ByteArray) = secretKeyRegistrar.registerSecretKey(secretKey)
}
