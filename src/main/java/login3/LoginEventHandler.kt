/*
 * Turns authentication events into listener calls. An event_type of login_success calls
 * onLoginReset; any other value, including a missing key, calls onLoginStart.
 */
package login3

import android.os.Bundle
import app.events2.EventSubscriber
import login.flow.LoginScreenListener

/**
 * Event handler for states of authentication.
 */
class LoginEventHandler(private val listener: LoginScreenListener) : EventSubscriber {

    override fun onEvent(eventData: Bundle) {
        if (LOGIN_SUCCESS == eventData.getString(KEY_EVENT_TYPE)) {
            listener.onLoginReset()
        } else {
            listener.onLoginStart()
        }
    }

    companion object {
        private const val KEY_EVENT_TYPE = "event_type"
        private const val LOGIN_SUCCESS = "login_success"
    }
}
