/*
 * Passes the authorization string straight to the factory's default service for a legacy logout
 * and returns the parsed body. A new factory is built when none is injected.
 */
package auth.logout

import auth.logout.service.LogoutLegacyServiceFactory
import com.quanerex.android.authentication.logout.domain.model.LogoutLegacyResponseBody

internal class LegacyLogoutSource(
    private val adapter: LogoutLegacyServiceFactory = LogoutLegacyServiceFactory()
) {
    suspend fun logoutLegacy(authorization: String): LogoutLegacyResponseBody =
        adapter.getDefaultService().logoutLegacy(authorization)
}
