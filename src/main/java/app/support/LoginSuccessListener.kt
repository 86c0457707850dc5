/*
 * Calls the login observer only for events whose bundle marks a successful login.
 */
package app.support

import android.os.Bundle
import app.events2.EventSubscriber

class LoginSuccessListener(private val listener: LoginObserver) : EventSubscriber {
    override fun onEvent(bundle: Bundle) {
        // A missing event type reads as null, so no callback is made.
        if (LOGIN_SUCCESS == bundle[EVENT_TYPE] as String?) {
            listener.onLoggedIn()
        }
    }

    companion object {
        private const val EVENT_TYPE = "event_type"
        private const val LOGIN_SUCCESS = "login_success"
    }
}
