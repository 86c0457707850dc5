package com.quanerex.android.security.attestation.playIntegrity.utils

import java.util.Locale

/**
 * Lowercasing uses the root locale, so the result does not depend on the device's language.
 */
fun Errors.lowercaseName(): String = name.lowercase(Locale.ROOT)
