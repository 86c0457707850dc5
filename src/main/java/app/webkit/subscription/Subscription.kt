package app.webkit.subscription

/**
 * Represent a subscription with a topic and an action to do when an event is sent to web.
 *
 * @param topic the topic to subscribe the [eventSubscriber]
 * @param eventSubscriber the action to do when a Event is sent to web
 */
data class Subscription(
    val topic: String,
    val eventSubscriber: SubscriptionEventListener
)
