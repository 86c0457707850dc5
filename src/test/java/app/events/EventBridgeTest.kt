/*
 * Checks EventBridge routing of Bundle events: a login finish subscriber gets a dispatched event
 * but not one sent after the same callback is passed to subscribeLoginTopic, and a published event
 * reaches a DispatcherRegistry listener until it unsubscribes.
 */
package app.events

import android.os.Bundle
import com.quanerex.android.data_dispatcher.core.DispatcherRegistry
import events2.BundleEventListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EventBridgeTest {

    /**
     * Each test event is a Bundle whose event_type the subscribers record.
     */
    private fun event(value: String) = Bundle().apply { putString("event_type", value) }

    @Test
    fun theLoginResultReachesItsSubscriberUntilItUnsubscribes() {
        val received = mutableListOf<String?>()
        val subscriber: (Bundle) -> Unit = { received.add(it.getString("event_type")) }

        EventBridge.subscribeLoginFinish(subscriber)
        EventBridge.dispatch("login_finish", event("login_success"))
        EventBridge.subscribeLoginTopic(subscriber)
        // This dispatch follows subscribeLoginTopic with the same subscriber, and the assertion
        // below expects it not to arrive.
        EventBridge.dispatch("login_finish", event("again"))

        assertEquals(listOf<String?>("login_success"), received)
    }

    @Test
    fun anEventAlsoReachesTheDataDispatcherSubscribers() {
        val received = mutableListOf<String?>()
        val listener = BundleEventListener { received.add(it.getString("event_type")) }

        DispatcherRegistry.subscribe("PERMISSIONS_RESULT", listener)
        EventBridge.publish("PERMISSIONS_RESULT", event("granted"))
        // Once the listener is unsubscribed, a dispatch on the same topic no longer reaches it, so
        // only granted is recorded.
        DispatcherRegistry.unsubscribe("PERMISSIONS_RESULT", listener)
        EventBridge.dispatch("PERMISSIONS_RESULT", event("again"))

        assertEquals(listOf<String?>("granted"), received)
    }
}
