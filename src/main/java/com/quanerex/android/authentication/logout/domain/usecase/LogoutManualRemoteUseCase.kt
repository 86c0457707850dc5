/*
 * Sends a manual remote logout for a session on a background coroutine and returns at once. In
 * hard mode the user is first removed from the trusted-device list. Then, if the session has an
 * access token, the request is tracked and sent. When the feature flag is on, it goes as a built
 * request with token, type, mode, origin and any device or file-system ids; otherwise it is a
 * legacy call with the token only. HTTP and IO failures are reported rather than thrown to the
 * caller.
 */
package com.quanerex.android.authentication.logout.domain.usecase

import android.content.Context
import app.logout2.LogoutRepository
import com.quanerex.android.authentication.DeviceIdentifier
import com.quanerex.android.authentication.FsUuidReader
import com.quanerex.android.authentication.Session
import com.quanerex.android.authentication.valmevex.domain.TrustedDeviceInstance
import com.quanerex.android.authentication.logout.domain.model.FeatureFlagRequestConfig
import com.quanerex.android.authentication.logout.domain.model.LogoutMode
import com.quanerex.android.authentication.logout.domain.model.LogoutType
import com.quanerex.android.authentication.logout.domain.usecase.featureflag.FeatureFlagUseCase
import dispatchers2.DefaultDispatcherProvider
import dispatchers2.DispatcherProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logout.LogoutRequestBuilder
import retrofit2.HttpException
import java.io.IOException
import tracking4.LogoutTracker
import tracking4.reportException

/**
 * The context is used only to build the file-system UUID reader.
 */
class LogoutManualRemoteUseCase(context: Context) {
    private val logoutRemoteDataSource = LogoutRepository()
    private val dispatcherProvider: DispatcherProvider = DefaultDispatcherProvider()
    private val logoutTracker = LogoutTracker()
    private val featureFlagUseCase =
        FeatureFlagUseCase(FeatureFlagRequestConfig.IS_LOGOUT_ASYNC_ENABLED)
    private val trustedDeviceInstance = TrustedDeviceInstance
    private val fsUuidReader = FsUuidReader(context)
    private val deviceIdentifier = DeviceIdentifier()

    operator fun invoke(sessionToRemove: Session, mode: LogoutMode, origin: String) {
        // A new scope is created on each call and nothing keeps it, so the caller cannot await or
        // cancel the logout.
        CoroutineScope(dispatcherProvider.io).launch {
            try {
                // A null user id or a non-hard mode skips the trusted-list removal.
                sessionToRemove.userId?.let { userId ->
                    if (mode == LogoutMode.HARD) {
                        trustedDeviceInstance.removeUserFromTrustedList(userId)
                    }
                }
                // Without a token, no request is tracked or sent.
                sessionToRemove.accessToken?.let { token ->
                    sendRequest(token, mode, origin)
                }
            } catch (e: HttpException) {
                // Only HTTP and IO exceptions are caught here, so any other failure is not
                // reported by this method.
                withContext(dispatcherProvider.default) {
                    logLogoutError(e)
                }
            } catch (e: IOException) {
                withContext(dispatcherProvider.default) {
                    logLogoutError(e)
                }
            }
        }
    }

    private suspend fun sendRequest(accessToken: String, mode: LogoutMode, origin: String) {
        logoutTracker.trackLogoutRequest(LogoutType.MANUAL)

        if (featureFlagUseCase.isEnabled()) {
            val builder = LogoutRequestBuilder().apply {
                setAccessToken(accessToken)
                setType(LogoutType.MANUAL)
                setMode(mode)
                setOrigin(origin)
            }
            // Device and file-system ids are optional and are set only when their readers return
            // non-null.
            deviceIdentifier.getDeviceId()?.let {
                builder.setDeviceId(it)
            }
            fsUuidReader.getFsUuid()?.let {
                builder.setFtId(it)
            }

            logoutRemoteDataSource.logout(builder)
        } else {
            // The legacy path sends only the token and does not use the mode or origin.
            logoutRemoteDataSource.logoutLegacy(accessToken)
        }
    }

    private fun logLogoutError(e: Exception) {
        reportException("Authentication: Error occurred attempting to logout.", e)
    }

    companion object
}
