/*
 * Supplies addReauthHeaders, which copies a request and adds three X-REAUTH headers from the
 * current session's reauthentication data, or returns the original request when either is null.
 */
package reauth

import okhttp3.Request
import reauthsession.ReauthSessionHolder

abstract class ReauthInterceptorBase {
    companion object

    protected fun addReauthHeaders(request: Request): Request =
        ReauthSessionHolder.current()
            ?.reauthentication
            ?.let { session ->
                request.newBuilder()
                    .addHeader("X-REAUTH-ID", session.reauthId)
                    .addHeader("X-REAUTH-TOKEN", session.reauthToken)
                    .addHeader("X-REAUTH-AUD", session.operationId)
                    .build()
            } ?: request
}
