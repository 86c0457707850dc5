package utils

import java.security.MessageDigest
import java.util.Locale

/**
 * Turns names read from the device (SSIDs, packages, account emails) into SHA-256 hashes, so
 * the profile carries no plain names.
 */
object SsidFormatter {
    @JvmStatic
    fun hashSha256(value: String): String =
        MessageDigest.getInstance("SHA-256").digest(value.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }

    @JvmStatic
    fun format(value: String?): String? = value?.let { hashSha256(it) }

    /** The hashed email, or "" when the account name is no email. */
    @JvmStatic
    fun formatEmail(name: String?): String =
        if (name == null || !name.contains('@')) "" else hashSha256(name.trim().lowercase(Locale.US))

    @JvmStatic
    fun formatDomain(name: String?): String = name?.substringAfterLast('@', "")?.lowercase(Locale.US) ?: ""
}
