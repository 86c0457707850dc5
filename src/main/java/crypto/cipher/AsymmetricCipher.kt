package crypto.cipher

import android.util.Base64
import crypto.Decryptor
import java.security.KeyFactory
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

/**
 * Encrypts data with an RSA public key given in its X.509 encoding; the result is Base64.
 */
class AsymmetricCipher : Decryptor {

    override fun decrypt(aeadBlob: ByteArray, key: ByteArray): String {
        val publicKey = KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(key))
        val cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding")
        cipher.init(Cipher.ENCRYPT_MODE, publicKey)
        return Base64.encodeToString(cipher.doFinal(aeadBlob), Base64.DEFAULT)
    }
}
