package com.quanerex.android.data_dispatcher.core

import android.os.Bundle
import events2.BundleEventListener
import events2.ErrorCallback
import events2.Subscriber
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * This class is responsible for storing subscribers and distributing topics to them.
 */
internal class DispatcherRegistry {

    companion object {

        /**
         * Map structure which contains all subscribers registered by the library, indexed by topic.
         */
        val topicSubscribers = ConcurrentHashMap<String, MutableList<Subscriber>>()

        /**
         * List of active error handlers to notify when the library catches an error.
         */
        private val errorHandlers = CopyOnWriteArrayList<ErrorCallback>()

        /**
         * Guards changes to topicSubscribers. publish reads without it and relies on the
         * concurrent map and the copy-on-write lists.
         */
        private val lock = Any()

        /**
         * Stuck data holder. Contains the topics and their data, ready to be given to new subscribers at each subscription.
         */
        val stickyData = ConcurrentHashMap<String, Bundle>()

        /**
         * Registers the given [subscriber] to be notified when a topic arrives on the given [topic]
         * @param topic String representing a topic identifier
         * @param subscriber Listener to register
         * @return The result of the registration
         */
        @JvmStatic
        fun subscribe(topic: String, subscriber: BundleEventListener): Boolean {
            return registerSubscriber(topic, subscriber, false)
        }

        private fun notifyError(ex: Exception) {
            errorHandlers.forEach { it.onError(ex) }
        }

        /**
         * Registers [subscriber] on the [Subscriber] of its subscriber class for [topic], creating that [Subscriber] if needed.
         * When [replayData] is set, the sticky data of [topic] is posted again.
         * @return The result of the registration, or false when an error was caught
         */
        private fun registerSubscriber(topic: String, subscriber: BundleEventListener, replayData: Boolean): Boolean {
            try {
                synchronized(lock) {
                    // A new topic gets a copy-on-write list. It is stored only if registration did
                    // not throw, so publish can iterate the list without holding the lock.
                    val subscribers = topicSubscribers[topic] ?: CopyOnWriteArrayList<Subscriber>()
                    val registered: Boolean
                    // There is at most one Subscriber per exact subscriberClass per topic, so
                    // listeners with the same subscriberClass share one instance. A subclass does
                    // not match its parent class.
                    val current = subscribers.firstOrNull { it::class.java == subscriber.subscriberClass }
                    if (current != null) {
                        registered = current.register(subscriber)
                    } else {
                        // subscriberClass needs a no-arg constructor and must be a Subscriber.
                        // Otherwise the thrown exception goes to the error handlers and false is
                        // returned.
                        val engine = subscriber.subscriberClass.newInstance() as Subscriber
                        registered = engine.register(subscriber)
                        subscribers.add(engine)
                    }
                    topicSubscribers[topic] = subscribers
                    // A replay re-stores the sticky Bundle and dispatches it to every subscriber
                    // of the topic, not only to the new one.
                    if (replayData) {
                        getSticky(topic)?.let {
                            postSticky(topic, it)
                        }
                    }

                    return registered
                }
            } catch (ex: Exception) {
                notifyError(ex)
            }
            return false
        }

        /**
         * Delivers a copy of [data] to every subscriber of [topic].
         */
        @JvmStatic
        fun publish(topic: String, data: Bundle) {
            // Each Subscriber gets its own clone, so none can change the Bundle another one sees.
            // The clone is shallow, so values inside it are still shared.
            topicSubscribers[topic]?.let { subscribers ->
                try {
                    // An exception from one Subscriber stops delivery to the rest of the list and
                    // goes to the error handlers.
                    subscribers.forEach {
                        it.process(data.clone() as Bundle)
                    }
                } catch (ex: Exception) {
                    notifyError(ex)
                }
            }
        }

        /**
         * Stores [data] as the sticky data of [topic] and dispatches it.
         */
        fun postSticky(topic: String, data: Bundle) {
            // Only the latest Bundle per topic is kept, stored by reference. publish runs after
            // the stickyData lock is released.
            synchronized(stickyData) {
                stickyData[topic] = data
            }
            publish(topic, data)
        }

        /**
         * Removes the given [Subscriber] on the [topic] from being notified when a topic arrives
         * @param topic String which represents the topic identifier
         * @param subscriber Listener previously registered, which needs to be deleted
         * @return Indicate if returned successfully
         */
        @JvmStatic
        fun unregisterSubscriber(topic: String, subscriber: BundleEventListener): Boolean {
            try {
                synchronized(lock) {
                    // Iterates a copy, so removing a Subscriber does not disturb the loop. It
                    // stops at the first Subscriber that accepts the unregister.
                    topicSubscribers[topic]?.let { subscribers ->
                        subscribers.toList().forEach { current ->
                            if (current.unregister(subscriber)) {
                                // The topic key stays in the map even when its list becomes empty.
                                if (current.isStale) {
                                    subscribers.remove(current)
                                }
                                return true
                            }
                        }
                    }
                }
            } catch (ex: Exception) {
                notifyError(ex)
            }
            // Returns false for an unknown topic, for a listener that no Subscriber held, or when
            // an error was caught.
            return false
        }

        @JvmStatic
        fun unsubscribe(topic: String, subscriber: BundleEventListener) = unregisterSubscriber(topic, subscriber)

        fun getSticky(topic: String): Bundle? {
            synchronized(stickyData) {
                return stickyData[topic]
            }
        }
    }
}
