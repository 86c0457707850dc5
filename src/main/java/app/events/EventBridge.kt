package app.events

import android.os.Bundle
import app.events2.EventBus
import com.quanerex.android.data_dispatcher.core.DispatcherRegistry
import com.quanerex.android.remote.configuration.keepnite.FeatureFlagChecker

/**
 * Bridges WebKit events between data_dispatcher and [EventBus]. Events are posted to both;
 * a feature flag selects which one subscriptions go through.
 */
object EventBridge {

    /**
     * Read once, on first use of this object, so a later flag change does not reroute
     * subscriptions in a running process.
     */
    private val useNewDispatcher =
        FeatureFlagChecker.evaluateFlag(
            "is_webkit_new_dispatcher_enabled",
            false,
        )

    @JvmStatic
    fun post(dispatchTopic: String, bundle: Bundle) {
        // Posting to both keeps subscribers on either dispatcher receiving events, whatever the
        // flag says.
        DispatcherRegistry.publish(dispatchTopic, bundle)
        EventBus.post(dispatchTopic, bundle)
    }

    @JvmStatic
    fun registerToTopic(topic: String, subscriber: (Bundle) -> Unit): Boolean {
        return if (useNewDispatcher) {
            DispatcherRegistry.subscribe(topic) { data ->
                subscriber(data)
            }
        } else {
            EventBus.register(topic) { data ->
                subscriber(data)
            }
        }
    }

    @JvmStatic
    fun registerLoginFinish(subscriber: (Bundle) -> Unit): Boolean {
        // The login topic name depends on the dispatcher; unregistering picks it by the same flag,
        // so it matches this topic.
        val topic = if (useNewDispatcher) "auth_event_topic" else "login_finish"
        return registerToTopic(topic, subscriber)
    }

    @JvmStatic
    fun unregisterFromTopic(topic: String, subscriber: (Bundle) -> Unit): Boolean {
        return if (useNewDispatcher) {
            DispatcherRegistry.unsubscribeFromTopic(topic) { data ->
                subscriber(data)
            }
        } else {
            EventBus.unregister(topic) { data ->
                subscriber(data)
            }
        }
    }

    @JvmStatic
    fun unregisterFromLoginTopic(subscriber: (Bundle) -> Unit): Boolean {
        val topic = if (useNewDispatcher) "auth_event_topic" else "login_finish"
        return unregisterFromTopic(topic, subscriber)
    }
}
