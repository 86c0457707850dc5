package com.quanerex.android.security.attestation.playIntegrity.utils

/** Errors of the attestation, reported by their lower case name in place of a missing token. */
enum class Errors {
    EMPTY_ATTESTATION,
    EMPTY_ATTESTATION_PLUS
}
