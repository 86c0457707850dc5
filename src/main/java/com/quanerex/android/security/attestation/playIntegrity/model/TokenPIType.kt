package com.quanerex.android.security.attestation.playIntegrity.model

/** Which Play Integrity API the server asks the token from: the classic one or the standard one. */
enum class TokenPIType {
    CLASSIC,
    STANDARD
}
