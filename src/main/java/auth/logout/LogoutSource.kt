/*
 * Builds the logout request from the given builder and sends it through the factory's default
 * service, returning the response body. A new factory is made unless one is injected.
 */
package auth.logout

import auth.logout.service.LogoutServiceFactory
import com.quanerex.android.authentication.logout.domain.model.LogoutResponseBody
import logout.LogoutRequestBuilder

internal class LogoutSource(
    private val adapter: LogoutServiceFactory = LogoutServiceFactory()
) {
    suspend fun logout(logoutRequestBuilder: LogoutRequestBuilder): LogoutResponseBody {
        val requestBody = logoutRequestBuilder.build()
        return adapter.getDefaultService().logout(requestBody)
    }
}
