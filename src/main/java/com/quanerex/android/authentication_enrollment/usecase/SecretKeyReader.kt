package com.quanerex.android.authentication_enrollment.usecase

import crypto2.CryptoProvider

class SecretKeyReader {
	/**
	 * Reads stored secrets from the key store.
	 */
	private var keyStore = CryptoProvider.getSecretKeyUseCase

	/**
	 * getOrThrow turns a failed read into a thrown exception.
	 */
	fun getSecretKey(): ByteArray = keyStore.getSecretKey().getOrThrow()
}
