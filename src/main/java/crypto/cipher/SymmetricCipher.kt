package crypto.cipher

import android.util.Base64
import crypto.Decryptor
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Encrypts data with an AES key under a fresh IV; the result is Base64 of the IV followed by the
 * ciphertext.
 */
class SymmetricCipher : Decryptor {

    override fun decrypt(aeadBlob: ByteArray, key: ByteArray): String {
        val iv = ByteArray(IV_SIZE).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), GCMParameterSpec(TAG_BITS, iv))
        return Base64.encodeToString(iv + cipher.doFinal(aeadBlob), Base64.DEFAULT)
    }

    private companion object {
        const val IV_SIZE = 12
        const val TAG_BITS = 128
    }
}
