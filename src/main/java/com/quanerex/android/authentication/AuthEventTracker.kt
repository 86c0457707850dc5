/*
 * Reports logout and single sign-on events twice: once on EventBus under an event name, and once
 * on DispatcherRegistry under the shared auth_event_topic.
 */
package com.quanerex.android.authentication

import android.os.Bundle
import androidx.core.os.bundleOf
import app.events2.EventBus
import com.quanerex.android.data_dispatcher.core.DispatcherRegistry

internal class AuthEventTracker {
    fun trackLogout(origin: String) {
        // The same bundle instance is both posted on the bus and published to the topic.
        val bundle = Bundle().apply {
            putString("logout_origin", origin)
            putString(
                "login_post_logout_action",
                "post logout event in execution",
            )
        }

        EventBus.post("auth_logout", bundle)

        DispatcherRegistry.publish(
            "auth_event_topic",
            bundle,
        )
    }

    fun trackSso(session: Session) {
        // The bus gets an empty Bundle; only the dispatcher message carries the session.
        EventBus.post("auth_sso", Bundle())

        DispatcherRegistry.publish(
            "auth_event_topic",
            bundleOf("login_post_sso_event_action" to session),
        )
    }
}
