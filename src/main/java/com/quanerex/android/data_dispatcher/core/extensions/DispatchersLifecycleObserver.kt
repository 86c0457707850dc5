package com.quanerex.android.data_dispatcher.core.extensions

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.quanerex.android.data_dispatcher.core.DispatcherRegistry
import events2.BundleEventListener

/**
 * We suggest you to use this observer on the activities that needs to be listening to topics. This class handles registering and unregistering the listeners.
 * It can be add to activities by passing it to the ```lifecycle.addObserver(...)``` method.
 */
class DispatchersLifecycleObserver internal constructor() : DefaultLifecycleObserver {
    /**
     * String representing a topic identifier.
     */
    lateinit var topic: String
    /**
     * [BundleEventListener] instance which its topic needs to be monitored.
     */
    lateinit var subscriber: BundleEventListener

    /**
     * topic and subscriber must be set before the owner resumes. Otherwise this throws
     * UninitializedPropertyAccessException. subscribe does not replay sticky data.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        DispatcherRegistry.subscribe(topic, subscriber)
    }

    /**
     * The listener is registered only while the owner is resumed, so topics dispatched while it is
     * paused are not received.
     */
    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        DispatcherRegistry.unregisterSubscriber(topic, subscriber)
    }
}
