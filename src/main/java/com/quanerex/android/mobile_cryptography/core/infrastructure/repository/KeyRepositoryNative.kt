/*
 * Stores and reads keys in the Android keystore by alias: it generates RSA sign/verify key pairs,
 * returns private keys, encoded public keys and secret keys, and deletes entries. Every public
 * method is @Synchronized, so calls on one instance never overlap.
 */
package com.quanerex.android.mobile_cryptography.core.infrastructure.repository

import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import com.quanerex.android.mobile_cryptography.core.domain.error.CryptoError
import com.quanerex.android.mobile_cryptography.core.domain.error.CryptoInvalidKey
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.KeyStore.SecretKeyEntry
import java.security.PrivateKey
import java.security.UnrecoverableKeyException
import javax.crypto.SecretKey

class KeyRepositoryNative {

    /**
     * An AndroidKeyStore KeyStore must be loaded with null before any lookup; this runs once at
     * construction.
     */
    private val keyStore = KeyStore.getInstance(KEY_STORE_PROVIDER).apply { load(null) }

    // Tries the operation up to the given number of times, waiting 100 ms before each new attempt
    private fun <T> retry(times: Int = 3, operation: () -> T): T {
        // With times = 3, two guarded attempts each sleep 100 ms on failure, then one more 100 ms
        // sleep precedes the unguarded third attempt, whose exception reaches the caller; a
        // first-try success returns at once.
        repeat(times - 1) {
            try {
                return operation()
            } catch (e: Exception) {
                Thread.sleep(100L)
            }
        }
        Thread.sleep(100L)
        return operation()
    }

    @Synchronized
    fun generateRsaKey(alias: String?): Boolean {
        if (alias == null) return false

        val keyPairGenerator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, KEY_STORE_PROVIDER)

        // The key may only sign and verify, using SHA-256 with PKCS#1 v1.5 padding.
        val parameterSpec = KeyGenParameterSpec.Builder(
            alias,
            KeyProperties.PURPOSE_SIGN or KeyProperties.PURPOSE_VERIFY
        ).run {
            setDigests(KeyProperties.DIGEST_SHA256)
            setSignaturePaddings(KeyProperties.SIGNATURE_PADDING_RSA_PKCS1)
            build()
        }

        keyPairGenerator.initialize(parameterSpec)
        return keyPairGenerator.generateKeyPair() != null
    }

    @Synchronized
    fun getPrivateKey(alias: String): PrivateKey? {
        return try {
            // Only on Android 10 (Q) is the lookup retried. A missing alias makes getKey return
            // null and the cast fail, so it surfaces as CryptoError rather than null.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                retry { keyStore.getKey(alias, null) as PrivateKey }
            } else {
                keyStore.getKey(alias, null) as PrivateKey
            }
        } catch (exception: Exception) {
            throw CryptoError(exception.message ?: INTERNAL_ERROR_PRIVATE_KEY)
        }
    }

    @Synchronized
    fun getPublicKeyBytes(alias: String?): ByteArray? {
        return try {
            // getCertificate returns null for an unknown alias, so the dereference throws and null
            // is returned; only UnrecoverableKeyException becomes CryptoInvalidKey.
            keyStore.getCertificate(alias).publicKey.encoded
        } catch (e: Exception) {
            if (e is UnrecoverableKeyException) {
                throw CryptoInvalidKey(EXCEPTION_MESSAGE_UNRECOVERABLE_KEY)
            }
            null
        }
    }

    @Synchronized
    fun getSecretKey(alias: String): SecretKey? {
        // Exceptions are not wrapped here; an alias holding a non-secret entry fails the cast with
        // ClassCastException.
        val keyStoreEntry: SecretKeyEntry? = keyStore.getEntry(alias, null) as SecretKeyEntry?
        return keyStoreEntry?.secretKey
    }

    @Synchronized
    fun deleteKey(alias: String?): Boolean {
        // Returns true or throws CryptoError, so callers never see false.
        try {
            keyStore.run { deleteEntry(alias) }
            return true
        } catch (exception: Exception) {
            throw CryptoError(exception.message ?: INTERNAL_ERROR_DELETE_KEY)
        }
    }

    companion object {
        private const val KEY_STORE_PROVIDER = "AndroidKeyStore"
        private const val INTERNAL_ERROR_PRIVATE_KEY =
            "Internal error: unable to obtain PrivateKey or PrivateKey does not exists"
        private const val EXCEPTION_MESSAGE_UNRECOVERABLE_KEY = "PublicKey is unrecoverable"
        private const val INTERNAL_ERROR_DELETE_KEY =
            "Internal error: unable to delete key entry or key entry does not exist"
    }
}
