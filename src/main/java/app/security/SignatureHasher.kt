/*
 * Turns a package's signing certificates into one string of Base64 digests, one per signature in
 * array order, for matching against known hashes.
 */
package app.security

import android.annotation.SuppressLint
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.util.Base64
import com.quanerex.android.authentication.signature.HashType
import com.quanerex.android.commons.crashtracking.CrashTracker
import com.quanerex.android.commons.crashtracking.TrackableException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object SignatureHasher {
    @SuppressLint("PackageManagerGetSignatures")
    fun getSignatureHash(info: PackageInfo, hashType: HashType): String? {
        return try {
            // A null signatures array gives null, and an empty array gives an empty string.
            info.signatures?.let {
                val buffer = StringBuilder()
                for (signature in it) {
                    // A fresh digest for each signature keeps the hashes independent.
                    // Base64.DEFAULT ends each encoded hash with a newline, so the joined string
                    // has one line per signature.
                    val messageDigest = MessageDigest.getInstance(hashType.value)
                    messageDigest.update(signature.toByteArray())
                    val digest = messageDigest.digest()
                    buffer.append(Base64.encodeToString(digest, Base64.DEFAULT))
                }
                buffer.toString()
            }
        } catch (exception: NoSuchAlgorithmException) {
            // An unknown algorithm name is logged and turns into a null hash.
            CrashTracker.logException(TrackableException("Error getting signature hash", exception))
            null
        }
    }
}
