/*
 * Stores a per-user seed, decoded from Base32, as an HmacSHA256 secret key in the Android
 * keystore, then reads or deletes it under an alias built from the user id. The keystore is loaded
 * once in init, before any other call can reach it. Storing and reading share one lock held in the
 * companion object, so those two calls run one at a time across every instance.
 */
package com.quanerex.android.security_two_fa.totpinapp.security

import android.security.keystore.KeyProperties
import android.security.keystore.KeyProtection
import encoding.safeDecodeBase32
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.UnrecoverableKeyException
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

class KeyCustomManager constructor (
    private val keyStore: KeyStore = KeyStore.getInstance(ANDROID_KEY_STORE)
) {

    init {
        // The keystore must be loaded before any entry can be read or written; AndroidKeyStore
        // takes no input stream, so null is passed.
        keyStore.load(null)
    }

    fun storeSeed(userId: String, seed: String) {
        synchronized(lock) {
            // For a userId of "42", the alias is "meli.key.alias.seed.42".
            val alias = String.format(SEED_ALIAS, userId)
            val secretKeySpec = SecretKeySpec(seed.safeDecodeBase32(), ALGORITHM_API)
            val entry = KeyStore.SecretKeyEntry(secretKeySpec)
            // The stored key may be used only for signing, which is how an HMAC key is used.
            val protParam = KeyProtection.Builder(KeyProperties.PURPOSE_SIGN).build()
            keyStore.setEntry(alias, entry, protParam)
        }
    }

    fun deleteSeed(userId: String) {
        val alias = String.format(SEED_ALIAS, userId)
        keyStore.deleteEntry(alias)
    }

    fun getSecretKey(userId: String): SecretKey? {
        synchronized(lock) {
            val alias = String.format(SEED_ALIAS, userId)
            var key: SecretKey? = null
            try {
                // The cast yields null if the entry is not a secret key; an unknown alias also
                // ends in null.
                key = keyStore.getKey(alias, null) as? SecretKey
            } catch (e: KeyStoreException) {
                // Each failure is printed and the method returns null, so a caller sees the same
                // result for a missing key and for a keystore failure.
                e.printStackTrace()
            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
            } catch (e: UnrecoverableKeyException) {
                e.printStackTrace()
            }

            return key
        }
    }

    companion object {
        private const val SEED_ALIAS = "meli.key.alias.seed.%s"
        private const val ANDROID_KEY_STORE = "AndroidKeyStore"
        private const val ALGORITHM_API = "HmacSHA256"
        /**
         * Factory that builds a new manager over the default keystore on each call.
         */
        val newInstance = { KeyCustomManager() }
        private val lock = Any()
    }
}
