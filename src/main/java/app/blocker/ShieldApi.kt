/*
 * Declares Retrofit endpoints for the shield and redirect required actions. Every endpoint is
 * marked Authenticated. The shield endpoints take a flow id as a query parameter.
 */
package app.blocker

import com.quanerex.android.user_blocker.dtos.bodies.ShieldBody
import com.quanerex.android.user_blocker.dtos.responses.RedirectResponse
import com.quanerex.android.user_blocker.dtos.responses.ShieldResponse

import authtag.Authenticated

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.PUT
import retrofit2.http.Query

import okhttp3.ResponseBody

import retrofit2.Call

interface ShieldApi {
    /**
     * Because this is a suspend function, Retrofit returns the parsed body directly and throws on
     * a non-success status.
     */
    @GET("v2/users/me/required_actions/shield")
    @Authenticated
    suspend fun getShield(
        @Query("flow_id") flowId: String
    ): ShieldResponse

    /**
     * The caller must execute or enqueue the returned Call, and the ResponseBody is left unparsed.
     */
    @Authenticated
    @PUT("v2/users/me/required_actions/shield")
    fun updateShield(
        @Query("flow_id") flowId: String,
        @Body shieldBody: ShieldBody
    ): Call<ResponseBody>

    @Authenticated
    @GET("v2/users/me/required_actions/redirect")
    @Headers("CONNECT_TIMEOUT:10000", "READ_TIMEOUT:10000", "WRITE_TIMEOUT:10000")
    fun getRedirect(): Call<RedirectResponse>

    /**
     * Same path as getRedirect, but it sends 3000 rather than 10000 in each timeout header.
     */
    @GET("v2/users/me/required_actions/redirect")
    @Headers("CONNECT_TIMEOUT:3000", "READ_TIMEOUT:3000", "WRITE_TIMEOUT:3000")
    @Authenticated
    suspend fun getRedirectQuick(): RedirectResponse
}
