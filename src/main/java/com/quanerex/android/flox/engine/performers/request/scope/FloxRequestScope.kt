/*
 * Reports the active request scope, LOCAL or PRODUCTION, and uses PRODUCTION whenever the
 * repository returns null.
 */
package com.quanerex.android.flox.engine.performers.request.scope

class FloxRequestScope(
    private val requestScopeRepository: RequestScopeRepository
) {
    enum class SCOPE {
        LOCAL,
        PRODUCTION
    }

    fun getScope(): SCOPE {
        return requestScopeRepository.getRequestScope() ?: SCOPE.PRODUCTION
    }
}
