/*
 * Appends a hash derived from a token and a link seed to the token, forming a signed string. With
 * HMAC enabled, buildSignedToken keys HMAC-SHA256 with the seed over the token and returns
 * token.hash.v2. Otherwise it hashes the token followed by the seed with SHA-256 and returns
 * token.hash. Both hashes are 64 lowercase hex characters, and any exception during hashing makes
 * the result null.
 */
package com.quanerex.android.security.attestation.playIntegrity.utils

import java.security.MessageDigest
import java.util.Formatter
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

class TokenHasher {

    companion object {
        fun sha256Hex(s: String): String? {
            return try {
                val md = MessageDigest.getInstance("SHA-256")
                // toByteArray with no charset encodes as UTF-8 in Kotlin, the same encoding the
                // HMAC path uses explicitly.
                val digest = md.digest(s.toByteArray())
                val hexString = StringBuilder()
                for (b in digest) {
                    val hex = Integer.toHexString(0xff and b.toInt())
                    // Pads single-digit values, so byte 0x0a gives "a" and becomes "0a", keeping
                    // two characters per byte.
                    if (hex.length == 1) hexString.append('0')
                    hexString.append(hex)
                }
                hexString.toString()
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    private fun buildHmacToken(token: String, linkSeed: String): String? {
        val hash = hmacSha256(linkSeed, token) ?: return null
        return "$token.$hash.v2"
    }

    private fun buildSha256Token(token: String, linkSeed: String): String? {
        val hash = sha256Hex("$token$linkSeed") ?: return null
        return "$token.$hash"
    }

    private fun toHex(input: ByteArray): String {
        val formatter = Formatter()
        for (b in input) {
            // %02x formats a negative Byte as its unsigned value, so -1 prints as "ff" and the
            // output matches sha256Hex's formatting.
            formatter.format("%02x", b)
        }
        return formatter.toString()
    }

    private fun hmacSha256(key: String, data: String): String? {
        return try {
            val secretKeySpec = SecretKeySpec(key.toByteArray(Charsets.UTF_8), "HmacSHA256")
            val mac = Mac.getInstance("HmacSHA256")
            mac.init(secretKeySpec)
            val hashBytes = mac.doFinal(data.toByteArray(Charsets.UTF_8))
            toHex(hashBytes)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun buildSignedToken(token: String, linkSeed: String, isHmacEnabled: Boolean): String? {
        return if (isHmacEnabled) {
            buildHmacToken(token, linkSeed)
        } else {
            buildSha256Token(token, linkSeed)
        }
    }
}
