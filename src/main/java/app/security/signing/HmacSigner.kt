/*
 * Builds a colon-separated signed token: sign lowercases the platform id and hex-encodes the
 * timestamp, and computeSignature runs an HMAC-SHA256 over those same prepared values. The token
 * and the MAC therefore always carry identical platform and time strings.
 */
package app.security.signing

import android.util.Base64
import com.google.gson.Gson
import java.nio.charset.StandardCharsets
import java.util.Locale
import javax.crypto.Mac
import javax.crypto.SecretKey

class HmacSigner {

    private fun computeSignature(
        secretKey: SecretKey,
        subject: String,
        groupId: String,
        platformId: String,
        contextData: Any?,
        verificationType: Int,
        time: String,
        challengeId: String?,
    ): String {
        val mac = Mac.getInstance("HmacSHA256");
        // Matches the literal 1 that sign writes as the token's first field.
        val versioningByte = 0x01.toByte();

        // toByte keeps only the low 8 bits, so a type of 300 is hashed as 44.
        val verificationTypeByte = verificationType.toByte()
        val subjectUTF8 = subject.toByteArray(charset = StandardCharsets.UTF_8)
        val timeUTF8 = time.toByteArray(charset = StandardCharsets.UTF_8)
        val groupIdUTF8 = groupId.toByteArray(charset = StandardCharsets.UTF_8)
        val platformIdUTF8 = platformId.toByteArray(charset = StandardCharsets.UTF_8)

        // The MAC must be initialised with the key before any update call.
        mac.init(secretKey)
        mac.update(versioningByte)
        mac.update(verificationTypeByte)
        // Fields are fed back to back with no separators, so a verifier must repeat exactly this
        // order.
        mac.update(subjectUTF8)
        mac.update(groupIdUTF8)
        mac.update(platformIdUTF8)
        mac.update(timeUTF8)

        // The challenge id and the context data are hashed only when present, after the fixed
        // fields.
        if (challengeId != null) mac.update(challengeId.toByteArray(charset = StandardCharsets.UTF_8))
        // The context object is hashed in its Gson JSON form.
        contextData?.let { Gson().toJson(it)?.let { mac.update(it.toByteArray(charset = StandardCharsets.UTF_8)) } }

        // Base64.DEFAULT inserts line breaks, which are removed so the signature stays one token.
        return Base64.encodeToString(mac.doFinal(), Base64.DEFAULT).replace(
            "\n",
            "",
        )
    }

    // Produces "1:type:subject:group:platform:hexTime:signature[:challengeId]".
    fun sign(
        secretKey: SecretKey,
        subject: String,
        groupId: String,
        platformId: String,
        contextData: Any?,
        timestamp: Long,
        verificationType: Int,
        challengeId: String? = null,
    ): String {
        val platformIdLower = platformId.lowercase(Locale.getDefault())
        // Timestamp 255 becomes "ff".
        val tsHex = timestamp.toString(16)
        return buildString {
            append(1)
            append(":")
            append(verificationType)
            append(":")
            append(subject)
            append(":")
            append(groupId)
            append(":")
            append(platformIdLower)
            append(":")
            append(tsHex)
            append(":")
            append(computeSignature(secretKey, subject, groupId, platformIdLower, contextData, verificationType, tsHex, challengeId))
            challengeId?.let {
                append(":")
                append(it)
            }
        }
    }
}
