/*
 * Produces an RSA signature with SHA-256 over the UTF-8 bytes of the data's content, then returns
 * it as Base64 with no line breaks. It has the same shape as the HMAC signer, but it needs an
 * asymmetric private key.
 */
package crypto.signing2

import android.util.Base64
import com.quanerex.android.mobile_cryptography.core.domain.error.CryptoError
import crypto.keys.SignableData
import crypto.signing.SignatureService
import java.security.Key
import java.security.PrivateKey
import java.security.Signature

class RsaSha256Signer : SignatureService {

    override fun sign(data: SignableData, key: Key): String {
        return try {
            // Passing a public key or a secret key fails this cast, and the outer catch turns the
            // failure into CryptoError.
            val secretKey = key as PrivateKey
            val byteArray = data.content.toByteArray(Charsets.UTF_8)
            val signature = Signature.getInstance("SHA256withRSA")
            // initSign must come before update and sign; an RSA private key that the provider
            // rejects throws InvalidKeyException, which also becomes CryptoError.
            signature.initSign(secretKey)
            signature.update(byteArray)
            val signedBytes = signature.sign()
            try {
                Base64.encodeToString(signedBytes, Base64.NO_WRAP)
            } catch (e: Throwable) {
                throw CryptoError(e.message ?: "Failed to encode signature")
            }
        } catch (e: Exception) {
            throw CryptoError(e.message ?: "SignerServiceSha256: Unable to perform sign")
        }
    }

    companion object
}
