/*
 * Sends every event to both DispatcherRegistry and EventBus, but routes subscribe and unsubscribe
 * calls to only one of them, chosen by a feature flag. Because events are posted to both, a
 * subscriber on either one receives them. Callbacks are wrapped in the Listener data class, so
 * unsubscribing with the same lambda instance builds a wrapper equal to the one that was
 * registered.
 */
package app.events

import android.os.Bundle
import app.events2.EventBus
import app.events2.EventSubscriber
import com.quanerex.android.commons.data.dispatcher.ThreadMode
import com.quanerex.android.data_dispatcher.core.DispatcherRegistry
import com.quanerex.android.remote.configuration.keepnite.FeatureFlagChecker
import events2.BundleEventListener

/**
 * Bridges WebKit events between data_dispatcher and [EventBus]. Events are posted to both;
 * a feature flag selects which one subscriptions go through.
 */
object EventBridge {

    /**
     * This is read once, when the object is first initialized, so every later subscribe and
     * unsubscribe in the process goes to the same one.
     */
    private val useNewDispatcher =
        FeatureFlagChecker.evaluateFlag(
            "is_webkit_new_dispatcher_enabled",
            false,
        )

    @JvmStatic
    fun dispatch(dispatchTopic: String, bundle: Bundle) {
        DispatcherRegistry.publish(dispatchTopic, bundle)
        EventBus.post(dispatchTopic, bundle)
    }

    @JvmStatic
    fun publish(dispatchTopic: String, bundle: Bundle) = dispatch(dispatchTopic, bundle)

    @JvmStatic
    fun subscribe(topic: String, subscriber: (Bundle) -> Unit): Boolean {
        return if (useNewDispatcher) {
            DispatcherRegistry.subscribe(topic, Listener(subscriber))
        } else {
            EventBus.register(topic, Listener(subscriber))
        }
    }

    @JvmStatic
    fun subscribeLoginFinish(subscriber: (Bundle) -> Unit): Boolean {
        // The login topic name depends on where the subscription goes: "auth_event_topic" on
        // DispatcherRegistry and "login_finish" on EventBus.
        val topic = if (useNewDispatcher) "auth_event_topic" else "login_finish"
        return subscribe(topic, subscriber)
    }

    @JvmStatic
    fun unsubscribe(topic: String, subscriber: (Bundle) -> Unit): Boolean {
        return if (useNewDispatcher) {
            // Equality compares the wrapped lambdas, so passing a newly created lambda here
            // matches nothing that was registered earlier.
            DispatcherRegistry.unregisterSubscriber(topic, Listener(subscriber))
        } else {
            EventBus.unregister(topic, Listener(subscriber))
        }
    }

    @JvmStatic
    fun subscribeTopic(topic: String, subscriber: (Bundle) -> Unit) = unsubscribe(topic, subscriber)

    @JvmStatic
    fun subscribeLoginTopic(subscriber: (Bundle) -> Unit): Boolean {
        val topic = if (useNewDispatcher) "auth_event_topic" else "login_finish"
        return unsubscribe(topic, subscriber)
    }

    /**
     * Equal for the same subscriber, so unsubscribing finds the listener that subscribing added.
     */
    private data class Listener(val subscriber: (Bundle) -> Unit) : EventSubscriber, BundleEventListener {
        override fun onEvent(data: Bundle) = subscriber(data)

        override fun getThreadMode() = ThreadMode.CALLER
    }
}
