package app.blocker

import com.quanerex.android.user_blocker.dtos.bodies.ShieldBody
import com.quanerex.android.user_blocker.dtos.responses.RedirectResponse
import com.quanerex.android.user_blocker.dtos.responses.ShieldResponse

import authtag.Authenticated

import retrofit2.http.Body as a_2
import retrofit2.http.GET as f_2
import retrofit2.http.Headers as k_2
import retrofit2.http.PUT as p_2
import retrofit2.http.Query as t_2

import okhttp3.ResponseBody

import retrofit2.Call

interface ShieldApi {
    @f_2("v2/users/me/required_actions/shield")
    @Authenticated
    suspend fun getShield(
        @t_2("flow_id") flowId: String
    ): ShieldResponse

    /**
     * Returns a raw Call<ResponseBody>, which the caller must execute or enqueue.
     */
    @Authenticated
    @p_2("v2/users/me/required_actions/shield")
    fun updateShield(
        @t_2("flow_id") flowId: String,
        @a_2 shieldBody: ShieldBody
    ): Call<ResponseBody>

    /**
     * Longer 10000 timeouts than getRedirectQuick on the same path.
     */
    @Authenticated
    @f_2("v2/users/me/required_actions/redirect")
    @k_2("CONNECT_TIMEOUT:10000", "READ_TIMEOUT:10000", "WRITE_TIMEOUT:10000")
    fun getRedirect(): Call<RedirectResponse>

    /**
     * Same path as getRedirect, but with 3000 timeouts instead of 10000, and suspend instead of
     * Call.
     */
    @f_2("v2/users/me/required_actions/redirect")
    @k_2("CONNECT_TIMEOUT:3000", "READ_TIMEOUT:3000", "WRITE_TIMEOUT:3000")
    @Authenticated
    suspend fun getRedirectQuick(): RedirectResponse
}
