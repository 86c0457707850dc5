package com.quanerex.android.security.attestation.commons

/**
 * Returns the enum case name in lower case.
 */
val FeatureFlagKey.keyName: String get() = name.lowercase()
