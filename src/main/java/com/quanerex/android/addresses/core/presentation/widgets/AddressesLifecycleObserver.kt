/*
 * Supplies empty lifecycle hooks that a view overrides as needed. observeLifecycle registers an
 * anonymous observer that forwards each annotated Lifecycle event to the matching hook. Every call
 * adds a new observer, so calling it twice delivers each event twice.
 */
package com.quanerex.android.addresses.core.presentation.widgets

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

interface AddressesLifecycleObserver {

    fun onCreate() {}
    fun onResume() {}
    fun onStart() {}
    fun onStop() {}
    fun onDestroy() {}
    fun onPause() {}

    /**
     * The observer isn't kept anywhere, so it can't be removed through this interface; it stays
     * registered for as long as the Lifecycle holds it.
     */
    fun observeLifecycle(lifecycle: Lifecycle) = lifecycle.addObserver(object : LifecycleObserver {

        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        fun onLifecycleCreate() {
            onCreate()
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onLifecycleDestroy() {
            onDestroy()
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        fun onLifecyclePause() {
            onPause()
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        fun onLifecycleResume() {
            onResume()
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onLifecycleStart() {
            onStart()
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        fun onLifecycleStop() {
            onStop()
        }
    })
}
