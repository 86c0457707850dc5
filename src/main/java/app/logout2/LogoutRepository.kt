/*
 * Exposes two suspend logout calls, each passed straight to its own remote source: one takes a
 * built request and the legacy one takes a URL. Both sources default to new instances unless
 * others are passed in.
 */
package app.logout2

import auth.logout.LegacyLogoutSource
import auth.logout.LogoutSource
import com.quanerex.android.authentication.logout.domain.model.LogoutLegacyResponseBody
import com.quanerex.android.authentication.logout.domain.model.LogoutResponseBody
import logout.LogoutRequestBuilder

/**
 * Provides information about the logout process
 */
internal class LogoutRepository(
    private val remoteDataSource: LogoutSource = LogoutSource(),
    private val remoteLegacyDataSource: LegacyLogoutSource = LegacyLogoutSource()
) {
    suspend fun logout(logoutParams: LogoutRequestBuilder): LogoutResponseBody = remoteDataSource.logout(logoutParams)

    suspend fun logoutLegacy(logoutUrl: String): LogoutLegacyResponseBody = remoteLegacyDataSource.logoutLegacy(logoutUrl)
}
