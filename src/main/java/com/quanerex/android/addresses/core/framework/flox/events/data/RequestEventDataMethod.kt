/*
 * Maps a textual HTTP method from event data to one of three request kinds and sends the call to
 * the matching FloxNetworkRequest function. Callers first resolve a constant with fromFloxMethod,
 * then call perform with the built parameter maps and get back its NetworkResult unchanged.
 */
package com.quanerex.android.addresses.core.framework.flox.events.data

import com.google.gson.JsonElement
import com.quanerex.android.addresses.core.framework.flox.events.core.FloxNetworkRequest
import java.util.Locale
import network2.NetworkResult

internal enum class RequestEventDataMethod(
    val floxMethod: String
) {
    GET("get") {
        override suspend fun perform(
            floxNetworkRequest: FloxNetworkRequest,
            path: String,
            headerParams: Map<String, Any>?,
            queryParams: Map<String, Any>?,
            bodyParams: Map<String, Any>?
        ): NetworkResult<JsonElement, Any> {
            // GET passes on only headers and query parameters, so any bodyParams given here are
            // ignored.
            return floxNetworkRequest.get(path, headerParams, queryParams)
        }
    },
    POST("post") {
        override suspend fun perform(
            floxNetworkRequest: FloxNetworkRequest,
            path: String,
            headerParams: Map<String, Any>?,
            queryParams: Map<String, Any>?,
            bodyParams: Map<String, Any>?
        ): NetworkResult<JsonElement, Any> {
            return floxNetworkRequest.post(path, headerParams, queryParams, bodyParams)
        }
    },
    PUT("put") {
        override suspend fun perform(
            floxNetworkRequest: FloxNetworkRequest,
            path: String,
            headerParams: Map<String, Any>?,
            queryParams: Map<String, Any>?,
            bodyParams: Map<String, Any>?
        ): NetworkResult<JsonElement, Any> {
            return floxNetworkRequest.put(path, headerParams, queryParams, bodyParams)
        }
    };

    /**
     * Each constant overrides this with one suspending call, so it must run inside a coroutine.
     */
    abstract suspend fun perform(
        floxNetworkRequest: FloxNetworkRequest,
        path: String,
        headerParams: Map<String, Any>?,
        queryParams: Map<String, Any>?,
        bodyParams: Map<String, Any>?
    ): NetworkResult<JsonElement, Any>

    companion object {

        // Case-insensitive lookup; returns null when no entry matches.
        fun fromFloxMethod(method: String): RequestEventDataMethod? {
            // The input is lowercased with a fixed locale, so matching does not depend on the
            // device language: "Put" becomes "put" and yields PUT, while "delete" yields null.
            return values().find { it.floxMethod == method.lowercase(Locale.US) }
        }
    }
}
