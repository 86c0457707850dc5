package com.quanerex.android.authentication.logout.infrastructure.service

import com.quanerex.android.authentication.logout.domain.model.LogoutLegacyResponseBody
import retrofit2.http.DELETE
import retrofit2.http.Header

/**
 * The older logout endpoint, which deletes the session of the given authorization.
 */
interface LogoutLegacyService {

    @DELETE("logout")
    suspend fun logoutLegacy(@Header("Authorization") authorization: String): LogoutLegacyResponseBody
}
