/*
 * Wraps a Serializable event in a new Bundle under the given key and posts it to a topic; the two
 * methods differ only in the channel that receives the bundle, EventBus or DispatcherRegistry.
 */
package events

import android.os.Bundle
import app.events2.EventBus
import com.quanerex.android.data_dispatcher.core.DispatcherRegistry
import java.io.Serializable

object EventDispatcher {

    @JvmStatic
    fun dispatchEvent(dispatchTopic: String, bundleKey: String, event: Serializable) {
        val bundle = Bundle()
        bundle.putSerializable(bundleKey, event)
        EventBus.post(dispatchTopic, bundle)
    }

    @JvmStatic
    fun dispatchDataDispatcherEvent(
        dispatchTopic: String,
        bundleKey: String,
        event: Serializable
    ) {
        val bundle = Bundle()
        bundle.putSerializable(bundleKey, event)
        DispatcherRegistry.publish(dispatchTopic, bundle)
    }
}
