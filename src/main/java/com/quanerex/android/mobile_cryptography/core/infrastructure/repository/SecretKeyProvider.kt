/*
 * Keeps one AES secret key in local storage as a Base64 string without line breaks, under
 * CryptoConstants.secretKeyAlias in the crypto scope. Keys are generated or supplied, encoded and
 * written with storeAsync, read back by decoding, and checked with runTransaction; each method
 * resolves the store afresh.
 */
package com.quanerex.android.mobile_cryptography.core.infrastructure.repository

import android.util.Base64
import crypto.keys.CryptoConstants
import app.localstorage.LocalStorageFacade
import storage.result.LocalStorageResult
import app.storage.StorableRepository
import javax.crypto.KeyGenerator

/**
 * Defaults to an AES generator at the provider's default key size.
 */
class SecretKeyProvider(
    private val provider: KeyGenerator = KeyGenerator.getInstance("AES")
) {
    fun generateAndStore(): Boolean {
        val secret = provider.generateKey() ?: return false
        val secretKeyStringBase64 = Base64.encodeToString(secret.encoded, Base64.NO_WRAP)
        val store = LocalStorageFacade.resolveData(
            id = CryptoConstants.secretKeyAlias,
            team = CryptoConstants.cryptoScope
        ) as? LocalStorageResult.Success<StorableRepository<String>>

        // False when the store does not resolve or the write result is not Success; the generated
        // key is then discarded.
        return store?.value?.storeAsync(secretKeyStringBase64) is LocalStorageResult.Success
    }

    fun getStoredKeyBytes(): ByteArray? {
        val store = LocalStorageFacade.resolveData(
            id = CryptoConstants.secretKeyAlias,
            team = CryptoConstants.cryptoScope
        ) as? LocalStorageResult.Success<StorableRepository<String>>

        // A resolve failure or a non-Success read yields null; a stored string that is not valid
        // Base64 makes decode throw IllegalArgumentException.
        val encodedKey = (store?.value?.get() as? LocalStorageResult.Success)?.value
        return encodedKey?.let { Base64.decode(it, Base64.NO_WRAP) }
    }

    fun hasStoredKey(): Boolean {
        val store = LocalStorageFacade.resolveData(
            id = CryptoConstants.secretKeyAlias,
            team = CryptoConstants.cryptoScope
        ) as? LocalStorageResult.Success<StorableRepository<String>>

        return (store?.value?.runTransaction() is LocalStorageResult.Success)
    }

    fun storeKey(key: ByteArray): Boolean {
        val secretKeyStringBase64 = Base64.encodeToString(key, Base64.NO_WRAP)
        val store = LocalStorageFacade.resolveData(
            id = CryptoConstants.secretKeyAlias,
            team = CryptoConstants.cryptoScope
        ) as? LocalStorageResult.Success<StorableRepository<String>>

        return store?.value?.storeAsync(secretKeyStringBase64) is LocalStorageResult.Success
    }
}
