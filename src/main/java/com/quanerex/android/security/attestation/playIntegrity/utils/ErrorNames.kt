package com.quanerex.android.security.attestation.playIntegrity.utils

import java.util.Locale

/**
 * Lowercasing follows the device's default locale, so in Turkish, 'I' becomes a dotless 'ı'.
 */
fun Errors.lowercaseName(): String = name.lowercase(Locale.getDefault())
