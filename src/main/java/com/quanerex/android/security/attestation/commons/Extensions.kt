/*
 * Helpers for null-safe pairing of two values, and for URL-safe Base64 without line wrapping,
 * which decodes the string's UTF-8 bytes.
 */
package com.quanerex.android.security.attestation.commons

import android.util.Base64

suspend fun <T1 : Any, T2 : Any, R> letIfNotNull(
    pair: Pair<T1?, T2?>,
    block: suspend (T1, T2) -> R
): R? {
    return pair.first?.let { first ->
        pair.second?.let { second ->
            return block(first, second)
        }
    }
}

fun String.base64Decode() = Base64.decode(this.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP)

fun ByteArray.base64Encode(): String = Base64.encodeToString(this, Base64.URL_SAFE or Base64.NO_WRAP)
