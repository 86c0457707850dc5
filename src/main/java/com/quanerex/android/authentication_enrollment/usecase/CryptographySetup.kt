package com.quanerex.android.authentication_enrollment.usecase

import android.content.Context
import com.quanerex.android.authentication_enrollment.data.repository.EnrollmentRepository
import com.quanerex.android.mobile_cryptography.core.domain.result.CryptoResult
import crypto2.CryptoProvider

class CryptographySetup(
	private val context: Context,
	private val repository: EnrollmentRepository
) {
	/**
	 * The unique name of the asymmetric key pair. It's always `null`.
	 */
	private var keyAlias: String? = null

	/**
	 * Generates the asymmetric key pair.
	 */
	private var keyPairCreator = CryptoProvider.generateAsymmetricKeyPairUseCase

	/**
	 * Generates the symmetric secret key.
	 */
	private var secretKeyCreator = CryptoProvider.generateSymmetricSecretKeyUseCase

	fun initialize() {
		// Runs only while the flag is unset. If the key pair fails, the secret key is not
		// attempted; any failure leaves the flag unset so the next call retries.
		if (repository.isGenerated() == null) {
			if (keyPairCreator.createKeyPair(context = context, alias = keyAlias) is CryptoResult.Success &&
				secretKeyCreator.createSecretKey() is CryptoResult.Success
			) {
				repository.setGenerated(true)
			}
		}
	}
}
