/*
 * Connects web-page subscriptions to EventBridge topics, keeping at most one listener per topic.
 * subscribe reuses a topic's existing listener and only adds the method name; otherwise it builds
 * a new listener, subscribes it on EventBridge and records it. unsubscribe removes one method name
 * and, once none remain, passes the listener to EventBridge.subscribeTopic and forgets it;
 * unsubscribeAll does that for every subscription. sendEvent is the outgoing side, copying
 * parameters into a Bundle and dispatching it under the event name.
 */
package app.webkit.subscription

import android.os.Bundle
import app.events.EventBridge
import delegates.ErrorMappers
import com.quanerex.android.mivitra.core.WebKitView
import java.io.Serializable

class SubscriptionManager(webView: WebKitView?) {

    private val webkitView: WebKitView? by ErrorMappers.of(webView)
    private val subscriptions = HashSet<Subscription>()

    @Suppress("kotlin:S6528")
    private fun addMethodIfSubscribed(eventMethod: String, topic: String): Boolean {
        return subscriptions.find { subscription ->
            if (subscription.topic == topic) {
                if (!subscription.eventSubscriber.subscribedMethods.contains(eventMethod)) {
                    subscription.eventSubscriber.subscribedMethods.add(eventMethod)
                }
                true
            } else {
                false
            }
        } != null
    }

    fun sendEvent(eventName: String?, eventParams: Map<String, Serializable>?) {
        val topicData = Bundle().apply {
            eventParams?.keys?.forEach { key ->
                putSerializable(key, eventParams[key])
            }
        }

        eventName?.let { EventBridge.dispatch(it, topicData) }
    }

    fun subscribe(topic: String, eventMethod: String) {
        if (!addMethodIfSubscribed(eventMethod = eventMethod, topic = topic)) {
            val eventListener = SubscriptionEventListener(
                subscribedMethods = mutableListOf(eventMethod),
                webKitView = webkitView
            )
            val subscription = Subscription(
                topic = topic,
                eventSubscriber = eventListener
            )

            EventBridge.subscribe(topic, eventListener)
            subscriptions.add(subscription)
        }
    }

    fun unsubscribeAll() {
        subscriptions.forEach { subscription ->
            EventBridge.subscribeTopic(subscription.topic, subscription.eventSubscriber)
        }
        subscriptions.clear()
    }

    /**
     * A null or unlisted method name leaves the list unchanged; the subscription is dropped only
     * once its list becomes empty.
     */
    fun unsubscribe(topic: String, eventMethod: String?) {
        subscriptions.find { it.topic == topic }?.also { subscription ->
            subscription.eventSubscriber.subscribedMethods.remove(eventMethod)

            if (subscription.eventSubscriber.subscribedMethods.isEmpty()) {
                EventBridge.subscribeTopic(topic, subscription.eventSubscriber)
                subscriptions.remove(subscription)
            }
        }
    }

    companion object
}
