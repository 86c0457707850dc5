package com.quanerex.android.authentication.signature

import app.security.AppsVersion

/**
 * The first version of each app signed with a newer scheme; older versions are checked against
 * the legacy hashes of [AppSignature].
 */
class SignatureMinimumVersion {

    /** From this version on, the app's hash is taken with SHA-256 instead of SHA. */
    enum class AlgorithmLegacy(val value: AppsVersion) {
        MERCADO_LIBRE(AppsVersion("9.0.0")),
        MERCADO_PAGO(AppsVersion("2.50.0"))
    }

    /** From this version on, the app is signed with its current key. */
    enum class HashLegacy(val value: AppsVersion) {
        MERCADO_LIBRE(AppsVersion("10.0.0")),
        MERCADO_PAGO(AppsVersion("2.80.0"))
    }
}
