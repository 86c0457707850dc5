/*
 * Holds per-flow state tied to a view: configuration, tracking, a private EventBus and a coroutine
 * scope. On creation it observes the view's lifecycle, registering the view on the bus while
 * started and disposing everything when the view is destroyed. Extra lifecycle owners added
 * through observeLifecycle each get their own scope, created on ON_CREATE and published as the
 * shared scope on ON_START. dispose removes all observers, unregisters the view and cancels the
 * current scope; it runs on view destruction and when FloxContextRegistry replaces or unregisters
 * the context.
 */
package com.quanerex.android.addresses.core.framework.flox.core

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.quanerex.android.addresses.core.presentation.flows.AddressesFloxFlow.Configuration
import com.quanerex.android.addresses.core.presentation.flows.AddressesFloxFlow.Tracking
import com.quanerex.android.addresses.core.presentation.view.core.AddressesFloxView
import de.greenrobot.event.EventBus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import java.lang.ref.WeakReference

internal class FloxContext(
    private val _addressesFloxView: WeakReference<AddressesFloxView>,
    val configuration: Configuration,
    val tracking: Tracking?
) {
    fun getView(): AddressesFloxView? = _addressesFloxView.get()

    /**
     * Clears the view observer and every owner observer, then cancels the published scope.
     */
    fun dispose() {
        viewLifecycleObserver?.let { getView()?.lifecycle?.removeObserver(it) }
        viewLifecycleObserver = null
        lifecycleObservers.forEach { (lifecycle, observer) -> lifecycle.removeObserver(observer) }
        lifecycleObservers.clear()
        eventBus.unregister(getView())
        scope?.cancel()
        scope = null
    }

    /**
     * Each call adds a new observer; an owner already past CREATED receives the missed events on
     * adding, so its scope is created and published immediately.
     */
    fun observeLifecycle(lifecycleOwner: LifecycleOwner) {
        val observer = generateLifecycleOwner()
        lifecycleObservers.add(lifecycleOwner.lifecycle to observer)
        lifecycleOwner.lifecycle.addObserver(observer)
    }

    /**
     * Clears the shared scope on destruction only if it is still this observer's. If owner B
     * started after A, scope is B's, so destroying A leaves it in place.
     */
    private fun generateLifecycleOwner() = object : LifecycleObserver {
        private var observerScope: CoroutineScope? = null

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onStart() {
            scope = observerScope
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        fun onCreate() {
            observerScope = CoroutineScope(Job() + Dispatchers.Main)
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy() {
            if (scope == observerScope) {
                scope = null
            }

            observerScope?.cancel()
            observerScope = null
            // Identity match removes only this observer's entry.
            lifecycleObservers.removeAll { it.second === this }
        }
    }

    /**
     * Holds the scope of whichever observed owner started most recently, or null before any start
     * or after dispose.
     */
    var scope: CoroutineScope? = null
        private set
    /**
     * Subscriber exceptions are rethrown to the poster instead of being logged.
     */
    val eventBus: EventBus = EventBus.builder().throwSubscriberException(true).build()

    private val lifecycleObservers = mutableListOf<Pair<Lifecycle, LifecycleObserver>>()

    private var viewLifecycleObserver: LifecycleObserver? = null

    init {
        // The view stays registered on the event bus while started; the context is disposed with the view.
        getView()?.lifecycle?.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy() {
                dispose()
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            fun onStart() {
                eventBus.register(getView())
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            fun onStop() {
                eventBus.unregister(getView())
            }
        }.also { viewLifecycleObserver = it })
    }

    /**
     * The view is held weakly so this context does not keep it alive; getView returns null once it
     * is collected.
     */
    constructor(
        addressesFloxView: AddressesFloxView,
        configuration: Configuration,
        tracking: Tracking?
    ) : this(
        WeakReference(addressesFloxView),
        configuration,
        tracking
    )


    /**
     * WeakReference uses identity equality, so two contexts are equal only when they share the
     * same reference object.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FloxContext) return false

        if (_addressesFloxView != other._addressesFloxView) return false
        if (configuration != other.configuration) return false
        if (tracking != other.tracking) return false

        return true
    }

    override fun hashCode(): Int {
        var result = _addressesFloxView.hashCode()
        result = 31 * result + configuration.hashCode()
        result = 31 * result + (tracking?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "FloxContext(_addressesFloxView=$_addressesFloxView, configuration=$configuration, tracking=$tracking)"


}
