/*
 * Decides whether an installed package's signature hash is in an allowed list. It reads the
 * package info with GET_SIGNATURES and hashes it through SignatureHasher using the configured
 * type. A missing package yields false.
 */
package app.security

import android.content.pm.PackageManager
import android.util.Log
import com.quanerex.android.authentication.signature.HashType

class SignatureValidator(private val packageName: String, private val hashType: HashType, private val signatures: List<String>) {

    fun isValid(packageManager: PackageManager, shouldCheckLegacySignatures: Boolean): Boolean {
        return try {
            val packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
            val signatureHash = SignatureHasher.getSignatureHash(packageInfo, hashType)
            // The SHA retry runs only when the caller asks for legacy checks and the configured
            // type is not already SHA. A null hash matches no listed value.
            signatures.contains(signatureHash)
                    || (shouldCheckLegacySignatures
                    && hashType != DEFAULT_HASH_TYPE
                    && signatures.contains(SignatureHasher.getSignatureHash(packageInfo, DEFAULT_HASH_TYPE)))
        } catch (exception: PackageManager.NameNotFoundException) {
            Log.d(TAG, "Package $packageName not found", exception)
            false
        }
    }

    companion object {
        private const val TAG = "SignatureValidator"
        private val DEFAULT_HASH_TYPE = HashType.SHA
    }
}
