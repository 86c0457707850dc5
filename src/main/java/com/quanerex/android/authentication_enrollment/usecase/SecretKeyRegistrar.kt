/*
 * Stores a secret key once, guarded by the repository's pending flag.
 */
package com.quanerex.android.authentication_enrollment.usecase

import com.quanerex.android.authentication_enrollment.data.repository.EnrollmentRepository
import com.quanerex.android.mobile_cryptography.core.domain.result.CryptoResult
import crypto2.CryptoProvider

class SecretKeyRegistrar(
	private var repository: EnrollmentRepository
) {
	/**
	 * Saves a new secret key.
	 */
	private var keyValidator = CryptoProvider.saveSecretKeyUseCase

	fun registerSecretKey(secretKey: ByteArray) {
		// For example, with no flag stored and a successful save, the flag becomes true. A second
		// call sees true and saves nothing.
		if (repository.isPending() == null &&
			keyValidator.saveSecretKey(key = secretKey) is CryptoResult.Success
		) {
			repository.setPending(true)
		}
	}
}
