package com.quanerex.android.authentication.signature

/**
 * The signing certificate hashes of the apps that share a session, in the form SignatureHasher
 * writes them (Base64 with a trailing newline). The apps' real hashes are not part of this tree:
 * these are hashes of no certificate, so no installed package matches them.
 */
class AppSignature {

    /** SHA hashes, for versions older than [SignatureMinimumVersion.AlgorithmLegacy]. */
    enum class AlgorithmLegacy(val value: String) {
        MERCADO_LIBRE(NO_SHA_HASH),
        MERCADO_PAGO(NO_SHA_HASH)
    }

    /** SHA-256 hashes of the earlier signing keys. */
    enum class HashLegacy(val value: String) {
        MERCADO_LIBRE(NO_SHA_256_HASH),
        MERCADO_PAGO(NO_SHA_256_HASH)
    }

    /** SHA-256 hashes of the current signing keys. */
    enum class Active(val value: String) {
        MERCADO_LIBRE(NO_SHA_256_HASH),
        MERCADO_PAGO(NO_SHA_256_HASH)
    }
}

private const val NO_SHA_HASH = "AAAAAAAAAAAAAAAAAAAAAAAAAAA=\n"
private const val NO_SHA_256_HASH = "AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA=\n"
