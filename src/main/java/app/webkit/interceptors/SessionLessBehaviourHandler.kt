/*
 * Clears the session of the first SessionLessComponent found in the behaviour registry; the query
 * params are never read. A null registry, or a registry without such a component, changes nothing.
 */
package app.webkit.interceptors

import app.callbacks.PageActionHandler
import behaviours.BehaviourRegistry
import com.quanerex.android.commons.core.behaviour.login.SessionLessComponent
import uri.params.UrlQueryParams

class SessionLessBehaviourHandler : PageActionHandler {
    override fun handle(queryParamsProvider: UrlQueryParams, behaviourRegistry: BehaviourRegistry?) {
        behaviourRegistry
            ?.let { behaviourCollection -> findSessionLessComponent(behaviourCollection) }
            ?.let { applySessionLess(it) }
    }

    /**
     * The safe cast turns a missing match into null.
     */
    fun findSessionLessComponent(behaviourCollection: BehaviourRegistry): SessionLessComponent? {
        return behaviourCollection
            .firstOrNull { it is SessionLessComponent }
            .let { it as? SessionLessComponent }
    }

    fun applySessionLess(behaviourSessionLess: SessionLessComponent) {
        behaviourSessionLess.clearSession()
    }
}
