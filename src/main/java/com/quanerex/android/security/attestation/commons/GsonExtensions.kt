/*
 * Parses JSON with Gson and turns syntax, argument and null-pointer failures into a null result;
 * any other exception still propagates.
 */
package com.quanerex.android.security.attestation.commons

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

internal fun <T> Gson.fromJsonOrNull(
    json: String,
    classOfT: Class<T>
): T? = try {
    this.fromJson(json, classOfT)
} catch (e: JsonSyntaxException) {
    null
} catch (e: IllegalArgumentException) {
    null
} catch (e: NullPointerException) {
    null
}
