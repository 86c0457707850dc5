package com.quanerex.android.authentication.logout.infrastructure.service

import com.quanerex.android.authentication.logout.domain.model.LogoutRequestBody
import com.quanerex.android.authentication.logout.domain.model.LogoutResponseBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The logout endpoint; it answers with the status that decides how the logout goes on.
 */
internal interface LogoutService {

    @POST("logout")
    suspend fun logout(@Body body: LogoutRequestBody): LogoutResponseBody
}
