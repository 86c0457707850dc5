/*
 * Turns a Flox request event into an HTTP call. perform picks the HTTP method from the event data.
 * It fills in path, header, query and body parameters from literal values, Flox storage or brick
 * values, and hands the results to that method object along with this instance. get, post and put
 * forward to a Retrofit service built once per instance, with one timeout in milliseconds applied
 * to connect, read and write.
 */
package com.quanerex.android.addresses.core.framework.flox.events.core

import android.content.Context
import com.google.gson.JsonElement
import com.quanerex.android.addresses.core.core.exceptions.UnsupportedFloxNetworkOperationException
import com.quanerex.android.addresses.core.framework.flox.events.data.FloxValue
import com.quanerex.android.addresses.core.framework.flox.events.data.RequestEventDataMethod
import com.quanerex.android.addresses.core.framework.flox.events.data.RequestWithArgumentsEventData
import com.quanerex.android.flox.engine.Flox
import flox.extensions.getBrickValue
import network2.NetworkResult
import network2.NetworkResultCallAdapterFactory
import okhttp3.OkHttpClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.singleton.RestClientFactory
import java.util.concurrent.TimeUnit

internal class FloxNetworkRequest private constructor(context: Context, baseUrl: String, timeout: Long) {

    companion object {
        fun create(context: Context, baseUrl: String, timeout: Long): FloxNetworkRequest {
            return FloxNetworkRequest(context, baseUrl, timeout)
        }
    }

    /**
     * Built during construction. When the factory's shared call factory is an OkHttpClient, its
     * settings are copied and only the three timeouts are overridden; otherwise a default builder
     * is used. The call adapter factory lets the service's suspend methods return NetworkResult.
     */
    private val service: FloxNetworkService =
        RestClientFactory.newBuilder(baseUrl)
            .addCallAdapterFactory(NetworkResultCallAdapterFactory(context))
            .client(
                // Start from the shared OkHttp client when there is one, otherwise from a fresh builder
                ((RestClientFactory.getClientSettings()?.callFactory as? OkHttpClient)?.newBuilder()
                    ?: OkHttpClient.Builder())
                    .readTimeout(timeout, TimeUnit.MILLISECONDS)
                    .writeTimeout(timeout, TimeUnit.MILLISECONDS)
                    .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                    .build()
            )
            .create(FloxNetworkService::class.java)

    /**
     * Each parameter replaces every "{key}" in the path. For example, "users/{id}/items" with key
     * "id" and value "42" becomes "users/42/items". A null key becomes "", so it targets "{}", and
     * a placeholder with no matching parameter stays in the path.
     */
    private fun Flox.resolvePath(path: String, pathParams: List<FloxValue<*>>?): String {
        var flatPath = path

        // Drop a leading backslash from the base path of the Request
        if (flatPath.startsWith('\\')) {
            flatPath = flatPath.substring(1)
        }

        pathParams?.forEach { param ->

            val key = (param.key ?: "")
            // Lookup order is literal value, then storage entry, then brick value, and only String
            // results count. A non-String literal falls through to the next source, and if nothing
            // matches the placeholder is replaced by an empty string.
            val value = param.value as? String ?: param.storageKey?.let {
                storage.get(it) as? String
            } ?: param.brickId?.let { getBrickValue(it) as? String } ?: ""

            //Obtain the path with the injected values
            flatPath = flatPath.replace("{$key}", value)
        }

        return flatPath
    }

    /**
     * Runs on the IO dispatcher. An unsupported method throws before any parameter is resolved.
     * With null params, only the backslash is stripped from the path and all three maps are null.
     */
    suspend fun perform(flox: Flox, data: RequestWithArgumentsEventData): NetworkResult<JsonElement, Any> {
        return withContext(Dispatchers.IO) {
            // Define the method to use in the network request
            val method = RequestEventDataMethod.fromFloxMethod(data.method)
                ?: throw UnsupportedFloxNetworkOperationException(data.method)

            // IN THIS SECTION WE PREPARE THE NETWORK REQUEST

            data.params.let { params ->
                // Resolve the values for all path parameters
                val flattenPath = flox.resolvePath(data.path, params?.pathParams)

                // Resolve Header Parameters with the right value
                val resolvedHeaders = params?.headerParams?.map {
                    val key = (it.key ?: "")
                    val value = it.value as? String ?: it.storageKey?.let {
                        flox.storage.get(it) as? String
                    } ?: it.brickId?.let { flox.getBrickValue(it) as? String } ?: ""

                    // toMap keeps the last value when two parameters share a key; the same applies
                    // to query and body maps.
                    key to value
                }?.toMap()

                // Resolve Query Parameters with the right value
                val resolvedQueryParams = params?.queryParams?.map {
                    val key = (it.key ?: "")
                    val value = it.value as? String ?: it.storageKey?.let {
                        flox.storage.get(it) as? String
                    } ?: it.brickId?.let { flox.getBrickValue(it) as? String } ?: ""

                    key to value
                }?.toMap()

                // Resolve Body Parameters with the right value
                val resolvedBodyParams = params?.bodyParams?.map {
                    val key = (it.key ?: "")
                    // Unlike headers and query parameters, body values keep their type, so a
                    // literal number stays a number instead of falling through to storage.
                    val value = it.value ?: it.storageKey?.let {
                        flox.storage.get(it)
                    } ?: it.brickId?.let { flox.getBrickValue(it) } ?: Any()

                    key to value
                }?.toMap()

                // IN THIS SECTION WE PERFORMS THE NETWORK REQUEST
                method.perform(
                    this@FloxNetworkRequest,
                    flattenPath,
                    resolvedHeaders,
                    resolvedQueryParams,
                    resolvedBodyParams
                )
            }
        }
    }

    suspend fun get(
        path: String,
        headerParams: Map<String, Any>?,
        queryParams: Map<String, Any>?
    ): NetworkResult<JsonElement, Any> {
        // Null maps become empty maps so the service always receives non-null header and query
        // maps.
        return service.get(path, headerParams ?: mapOf(), queryParams ?: mapOf())
    }

    suspend fun post(
        path: String,
        headerParams: Map<String, Any>?,
        queryParams: Map<String, Any>?,
        bodyParams: Map<String, Any>?
    ): NetworkResult<JsonElement, Any> {
        return service.post(path, headerParams ?: mapOf(), queryParams ?: mapOf(), bodyParams ?: mapOf())
    }

    suspend fun put(
        path: String,
        headerParams: Map<String, Any>?,
        queryParams: Map<String, Any>?,
        bodyParams: Map<String, Any>?
    ): NetworkResult<JsonElement, Any> {
        return service.put(path, headerParams ?: mapOf(), queryParams ?: mapOf(), bodyParams ?: mapOf())
    }
}
