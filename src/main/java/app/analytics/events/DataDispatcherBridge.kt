/*
 * Forwards bundle events to DispatcherRegistry: onBundle publishes the bundle under its topic, and
 * onPayload removes the given subscriber from that topic.
 */
package app.analytics.events

import android.os.Bundle
import com.quanerex.android.data_dispatcher.core.DispatcherRegistry
import events2.BundleEventListener

class DataDispatcherBridge : BundleListener {

    override fun onBundle(topic: String, bundle: Bundle) {
        DispatcherRegistry.publish(topic, bundle)
    }

    override fun onPayload(topic: String, subscriber: BundleEventListener) {
        DispatcherRegistry.unsubscribe(topic, subscriber)
    }
}
