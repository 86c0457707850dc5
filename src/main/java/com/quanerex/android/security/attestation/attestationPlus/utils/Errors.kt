package com.quanerex.android.security.attestation.attestationPlus.utils

/** Errors of the attestation plus token, returned by their lower case name in place of it. */
enum class Errors {
    ANDROID_ID_NOT_FOUND_ATTEST_PLUS,
    DEVICE_ID_NOT_FOUND_ATTEST_PLUS,
    DISABLED_ATTEST_PLUS,
    ENCRYPT_ERROR_PLUS,
    ERROR_ATTEST_TOKEN_PLUS,
    KEY_NOT_FOUND_PLUS,
    SIZE_ATTEST_TOKEN_PLUS,
    TIMEOUT_ATTEST_TOKEN_PLUS,
    VALIDATIONS_CACHE_NOT_FOUND_PLUS
}
