/*
 * Derives a short hash that identifies this app by its package name and signing certificate.
 * getAppSignature reads the signatures from PackageManager, choosing the API by platform level,
 * and passes the first one's character form to hashSignature. hashSignature digests that together
 * with the package name and cuts the result to 11 Base64 characters. Both methods log and return
 * an empty string when the lookup or the digest fails.
 */
package com.quanerex.android.login

import android.annotation.SuppressLint
import android.app.Application
import android.content.pm.PackageManager
import android.os.Build
import android.util.Base64
import android.util.Log
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Arrays

class AppSignatureHelper {

    private fun hashSignature(packageName: String, signature: String): String {
        // The package name and signature are joined with a single space, so changing either part,
        // their order or the separator changes the hash.
        val appInfo = "$packageName $signature"
        return try {
            val messageDigest = MessageDigest.getInstance("SHA-256")
            messageDigest.update(appInfo.toByteArray(StandardCharsets.UTF_8))
            var hashSignature: ByteArray? = messageDigest.digest()
            // Only the first 9 of the 32 SHA-256 bytes are kept. Nine bytes encode to 12 Base64
            // characters without padding, and the substring below keeps the first 11.
            hashSignature = Arrays.copyOfRange(hashSignature, 0, HASH_TRUNCATION_INDEX)
            var base64Hash = Base64.encodeToString(hashSignature, Base64.NO_PADDING or Base64.NO_WRAP)
            base64Hash = base64Hash.substring(0, 11)
            base64Hash
        } catch (e: NoSuchAlgorithmException) {
            Log.e(TAG, "hash:NoSuchAlgorithm", e)
            ""
        }
    }

    @SuppressLint("PackageManagerGetSignatures")
    fun getAppSignature(application: Application): String {
        val packageName = application.packageName
        val packageManager = application.packageManager
        return try {
            val signatures = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val signingInfo = packageManager
                    .getPackageInfo(
                        packageName,
                        PackageManager.GET_SIGNING_CERTIFICATES
                    )
                    .signingInfo
                // From Android P on, several signers means the current APK signers are used, and a
                // single signer means its certificate history is used; only the first entry of the
                // chosen array is hashed.
                if (signingInfo?.hasMultipleSigners() == true) {
                    signingInfo.apkContentsSigners
                } else {
                    signingInfo?.signingCertificateHistory
                }
            } else {
                packageManager
                    .getPackageInfo(
                        packageName,
                        PackageManager.GET_SIGNATURES
                    )
                    .signatures
            }
            // A null signature array gives an empty string instead of a hash.
            signatures?.let {
                hashSignature(packageName, signatures.first().toCharsString())
            } ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            Log.e(TAG, "hash:retrieveFail", e)
            ""
        }
    }

    companion object {
        private val TAG = AppSignatureHelper::class.java.simpleName
        private const val HASH_TRUNCATION_INDEX = 9
    }
}
