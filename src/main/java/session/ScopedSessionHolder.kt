/*
 * Holds the shared ScopedSessionInstance object for session-scoped work.
 */
package session

import com.quanerex.android.authscopedsession.scopedsession.domain.ScopedSessionInstance

class ScopedSessionHolder {

    private val scopedSession: ScopedSessionInstance = ScopedSessionInstance

    companion object
}
