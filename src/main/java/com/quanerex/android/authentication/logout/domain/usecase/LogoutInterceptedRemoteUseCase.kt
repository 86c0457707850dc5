/*
 * Asks the server for a soft, intercepted logout and returns the status string it reports.
 * requestRemoteLogout builds a body from the token, the original request and, when available,
 * device and filesystem identifiers, then sends it through the repository. Any exception becomes
 * the BLOCKED status description, so the caller always gets a string.
 */
package com.quanerex.android.authentication.logout.domain.usecase

import android.content.Context
import com.quanerex.android.authentication.DeviceIdentifier
import com.quanerex.android.authentication.FsUuidReader
import com.quanerex.android.authentication.logout.domain.model.LogoutMode
import com.quanerex.android.authentication.logout.domain.model.LogoutStatus
import com.quanerex.android.authentication.logout.domain.model.LogoutType
import auth.logout.LogoutSource
import logout.LogoutRequestBuilder
import okhttp3.Request
import app.logout2.LogoutRepository
import retrofit2.HttpException
import auth.logout.service.LogoutServiceFactory

class LogoutInterceptedRemoteUseCase(
    context: Context
) {

    /**
     * The repository and its source and service factory are built once per instance and reused for
     * every call.
     */
    private val logoutApi: LogoutRepository = LogoutRepository(LogoutSource(LogoutServiceFactory()))
    private val fsUuidReader: FsUuidReader = FsUuidReader(context)
    private val deviceIdentifier: DeviceIdentifier = DeviceIdentifier()

    suspend fun requestRemoteLogout(
        token: String?,
        request: Request?,
    ): String {
        return try {
            val body = LogoutRequestBuilder().apply {
                setAccessToken(token)
                setType(LogoutType.INTERCEPTED)
                setMode(LogoutMode.SOFT)
                setRequest(request)
                // Each identifier is set only when its reader returns non-null, so missing ones
                // are left out of the body.
                deviceIdentifier.getDeviceId()?.let { setDeviceId(it) }
                fsUuidReader.getFsUuid()?.let { setFtId(it) }
            }
            logoutApi.logout(body).status
        } catch (err: HttpException) {
            // An HTTP error gives the same result as any other failure.
            BLOCKED_DESCRIPTION
        } catch (err: Exception) {
            BLOCKED_DESCRIPTION
        }
    }

    companion object {
        /**
         * Built once from the enum and shared by both catch branches.
         */
        private val BLOCKED_DESCRIPTION = LogoutStatus.BLOCKED.description
    }
}
