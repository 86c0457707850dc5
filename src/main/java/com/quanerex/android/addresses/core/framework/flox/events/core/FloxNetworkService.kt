/*
 * Declares the Retrofit interface behind FloxNetworkRequest. Each call sends an already-resolved
 * path relative to the base URL, plus header and query maps. Post and put also send a body map,
 * and every response is wrapped as NetworkResult.
 */
package com.quanerex.android.addresses.core.framework.flox.events.core

import com.google.gson.JsonElement
import network2.NetworkResult
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.QueryMap

internal interface FloxNetworkService {

    @GET("{uri}")
    suspend fun get(
        @Path(value = "uri", encoded = true) path: String,
        @HeaderMap headers: Map<String, @JvmSuppressWildcards Any>,
        @QueryMap query: Map<String, @JvmSuppressWildcards Any>
    ): NetworkResult<JsonElement, Any>

    @POST("{uri}")
    suspend fun post(
        @Path(value = "uri", encoded = true) path: String,
        @HeaderMap headers: Map<String, @JvmSuppressWildcards Any>,
        @QueryMap query: Map<String, @JvmSuppressWildcards Any>,
        @Body body: Map<String, @JvmSuppressWildcards Any>
    ): NetworkResult<JsonElement, Any>

    @PUT("{uri}")
    suspend fun put(
        @Path(value = "uri", encoded = true) path: String,
        @HeaderMap headers: Map<String, @JvmSuppressWildcards Any>,
        @QueryMap query: Map<String, @JvmSuppressWildcards Any>,
        @Body body: Map<String, @JvmSuppressWildcards Any>
    ): NetworkResult<JsonElement, Any>
}
