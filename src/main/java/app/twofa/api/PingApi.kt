/*
 * Fetches the site root with caching disabled and returns only the raw Response, whose headers
 * stay readable.
 */
package app.twofa.api

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers

interface PingApi {

    @GET("/")
    @Headers("Cache-Control: no-cache")
    suspend fun ping(): Response<Void>
}
