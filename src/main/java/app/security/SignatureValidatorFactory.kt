/*
 * Picks a SignatureValidator for a package from its name and version. Releases of the two known
 * packages that are older than a minimum version get a single legacy signature, checked with the
 * hash type tied to it. Current releases get SHA-256 with both the active and the hash-legacy
 * signatures. Any other package gets null.
 */
package app.security

import android.content.pm.PackageInfo
import com.quanerex.android.authentication.signature.AppSignature
import com.quanerex.android.authentication.signature.HashType
import com.quanerex.android.authentication.signature.SignatureMinimumVersion

class SignatureValidatorFactory {

    fun createValidator(packageInfo: PackageInfo): SignatureValidator? {
        // A null versionName becomes "", which fails the version pattern. It then compares as
        // lower than every minimum, so such a package lands in the first branch whose name
        // matches.
        return with(packageInfo) {
            val appVersion = AppsVersion(versionName ?: "")
            // Inside with(packageInfo), packageName is the inspected package's name, so this is
            // true only for the named package when its version is below the given minimum.
            fun AppsVersion.isOlderVersion(targetPackageName: String, minimumVersion: AppsVersion) =
                targetPackageName == packageName && this < minimumVersion
            // Branch order matters: the first true branch wins. A version below both the
            // algorithm-legacy and the hash-legacy minimum therefore gets a SHA validator, not
            // SHA-256.
            if (appVersion.isOlderVersion("com.quanerex", SignatureMinimumVersion.AlgorithmLegacy.MERCADO_LIBRE.value)) {
                SignatureValidator(
                    packageName,
                    HashType.SHA,
                    listOf(AppSignature.AlgorithmLegacy.MERCADO_LIBRE.value)
                )
            } else if (appVersion.isOlderVersion("com.mercadopago.wallet", SignatureMinimumVersion.AlgorithmLegacy.MERCADO_PAGO.value)) {
                SignatureValidator(
                    packageName,
                    HashType.SHA,
                    listOf(AppSignature.AlgorithmLegacy.MERCADO_PAGO.value)
                )
            } else if (appVersion.isOlderVersion("com.quanerex", SignatureMinimumVersion.HashLegacy.MERCADO_LIBRE.value)) {
                SignatureValidator(
                    packageName,
                    HashType.SHA_256,
                    listOf(AppSignature.HashLegacy.MERCADO_LIBRE.value)
                )
            } else if (appVersion.isOlderVersion("com.mercadopago.wallet", SignatureMinimumVersion.HashLegacy.MERCADO_PAGO.value)) {
                SignatureValidator(
                    packageName,
                    HashType.SHA_256,
                    listOf(AppSignature.HashLegacy.MERCADO_PAGO.value)
                )
            } else if (packageName == "com.quanerex") {
                SignatureValidator(
                    packageName,
                    HashType.SHA_256,
                    listOf(
                        AppSignature.Active.MERCADO_LIBRE.value,
                        AppSignature.HashLegacy.MERCADO_LIBRE.value
                    )
                )
            } else if (packageName == "com.mercadopago.wallet") {
                SignatureValidator(
                    packageName,
                    HashType.SHA_256,
                    listOf(
                        AppSignature.Active.MERCADO_PAGO.value,
                        AppSignature.HashLegacy.MERCADO_PAGO.value
                    )
                )
            } else null
        }
    }
}
