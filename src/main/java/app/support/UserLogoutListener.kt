/*
 * Forwards every received event to the logout observer, ignoring the bundle's contents.
 */
package app.support

import android.os.Bundle
import app.events2.EventSubscriber

class UserLogoutListener(private val listener: LogoutObserver) : EventSubscriber {
    override fun onEvent(bundle: Bundle) {
        listener.onLoggedOut()
    }
}
