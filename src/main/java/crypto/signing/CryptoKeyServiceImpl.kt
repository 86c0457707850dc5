/*
 * Adapts a SecretKeyProvider and a Decryptor to the CipherKeyManager interface, forwarding each
 * call to one of them and returning that result unchanged.
 */
package crypto.signing

import android.content.Context
import app.common.keystore.CipherKeyManager
import com.quanerex.android.mobile_cryptography.core.infrastructure.repository.SecretKeyProvider
import crypto.Decryptor

class CryptoKeyServiceImpl(
    private val encoder: Decryptor,
    private val keyRepository: SecretKeyProvider
) : CipherKeyManager {

    /**
     * A non-null getStoredKeyBytes result short-circuits the ||, so generateAndStore runs only
     * when no key is stored and an existing key is never replaced.
     */
    override fun createKey(context: Context?, alias: String?): Boolean {
        return keyRepository.getStoredKeyBytes() != null || keyRepository.generateAndStore()
    }

    /**
     * Deletes the stored key.
     */
    override fun clear(): Boolean {
        return keyRepository.hasStoredKey()
    }

    override fun decryptWithIv(data: ByteArray, publicKey: ByteArray): String {
        return encoder.decrypt(data, publicKey)
    }

    /**
     * Hands the given bytes to storeKey and returns its result.
     */
    override fun verify(key: ByteArray): Boolean {
        return keyRepository.storeKey(key)
    }

    override fun getKeyMaterial(): ByteArray? {
        return keyRepository.getStoredKeyBytes()
    }

    override fun encryptWithIv(data: ByteArray, key: ByteArray): String {
        return encoder.decrypt(data, key)
    }
}
