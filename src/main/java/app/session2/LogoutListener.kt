/*
 * Clears the in-memory cache whenever an "auth_logout" event reaches this listener. logout() must
 * run first, because only that registers the listener on the bus. The event's bundle is ignored.
 */
package app.session2

import android.os.Bundle
import app.events2.EventBus
import app.events2.EventSubscriber
import cache2.MemoryCacheManager

internal class LogoutListener(private val repository: MemoryCacheManager) : EventSubscriber {

    companion object {
        private const val EVENT_AUTH_LOGOUT = "auth_logout"
    }

    // Subscribes this listener to the logout event.
    fun logout() = EventBus.register(EVENT_AUTH_LOGOUT, this)

    override fun onEvent(bundle: Bundle) {
        repository.clear()
    }
}
