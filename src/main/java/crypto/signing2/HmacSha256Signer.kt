/*
 * Computes an HMAC-SHA256 tag over the UTF-8 bytes of the data's content, using the given key as a
 * secret key, and returns the tag as Base64 on a single line.
 */
package crypto.signing2

import android.util.Base64
import com.quanerex.android.mobile_cryptography.core.domain.error.CryptoError
import crypto.keys.SignableData
import crypto.signing.SignatureService
import java.security.Key
import javax.crypto.Mac
import javax.crypto.SecretKey

class HmacSha256Signer() : SignatureService {

    override fun sign(data: SignableData, key: Key): String {
        return try {
            // A key that is not a SecretKey throws ClassCastException here, which the outer catch
            // rethrows as CryptoError carrying the cast message.
            val secretKey = key as SecretKey
            val mac = Mac.getInstance("HmacSHA256")
            mac.init(secretKey)
            val signedBytes = mac.doFinal(data.content.toByteArray(Charsets.UTF_8))
            try {
                Base64.encodeToString(signedBytes, Base64.NO_WRAP)
            } catch (e: Throwable) {
                throw CryptoError(e.message ?: "Failed to encode signature")
            }
        } catch (e: Exception) {
            // Errors from the cast, Mac.getInstance or init end up here, and the fallback text is
            // used only when the exception has no message.
            throw CryptoError(e.message ?: "SignerServiceHmacSha256: Unable to perform sign")
        }
    }

    companion object
}
