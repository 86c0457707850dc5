/*
 * Creates a new SessionHolder on each call and returns only its session, discarding the holder
 * itself.
 */
package com.quanerex.android.mivitra.page.di

import app.common.di.ServiceLocator
import session2.SessionHolder
import session2.SessionId

object SessionIdFactory : (ServiceLocator) -> SessionId {
    override fun invoke(factory: ServiceLocator): SessionId {
        return SessionHolder().session
    }
}
