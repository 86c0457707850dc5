package com.quanerex.android.data_dispatcher.core

import android.os.Bundle
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/**
 * Lifecycle Dispatcher class. Automatically post topic exposed by AndroidX Lifecycle components when your Activities life cycle changes.
 */
open class LifecycleDispatcher : DefaultLifecycleObserver {
    companion object {
        private const val TOPIC = "lifecycle-topic"
        private const val LIFECYCLE_EVENT = "lifecycle-event-topic"
        private const val TARGET_STATE = "targetState-topic"
    }

    override fun onCreate(owner: LifecycleOwner) {
        dispatchLifecycleEvent(Lifecycle.Event.ON_CREATE)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        dispatchLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    }

    override fun onPause(owner: LifecycleOwner) {
        dispatchLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    }

    override fun onResume(owner: LifecycleOwner) {
        dispatchLifecycleEvent(Lifecycle.Event.ON_RESUME)
    }

    override fun onStart(owner: LifecycleOwner) {
        dispatchLifecycleEvent(Lifecycle.Event.ON_START)
    }

    override fun onStop(owner: LifecycleOwner) {
        dispatchLifecycleEvent(Lifecycle.Event.ON_STOP)
    }

    /**
     * Dispatches an Lifecycle topic signalling that Event [lifecycleEvent] has been launched.
     * @param lifecycleEvent The type of the lifecycle Event. Ref: [Lifecycle.Event].
     */
    private fun dispatchLifecycleEvent(lifecycleEvent: Lifecycle.Event) {
        // Each event carries its name and the state it leads to. For example, ON_START carries
        // "ON_START" and "STARTED", and ON_DESTROY carries "ON_DESTROY" and "DESTROYED".
        val lifecycleBundle = Bundle().apply {
            putString(LIFECYCLE_EVENT, lifecycleEvent.name)
            putString(TARGET_STATE, lifecycleEvent.targetState.name)
        }
        dispatch(lifecycleBundle)
    }

    /**
     * Method for posting a topic.
     * @param lifeCycleData The [Bundle] the topic will carry.
     */
    open fun dispatch(lifeCycleData: Bundle) {
        // Open so subclasses can send the Bundle elsewhere. By default every lifecycle event goes
        // to the single topic "lifecycle-topic", and receivers tell events apart only by the
        // Bundle keys.
        DispatcherRegistry.publish(TOPIC, lifeCycleData)
    }
}
