/*
 * Fans each incoming Bundle out to every registered BundleEventListener, running each listener on
 * the thread its threadMode asks for. Listeners are kept in a copy-on-write set, so process walks
 * a snapshot and may run while others register or unregister. The background pool and the
 * main-thread executor sit in the companion object, so every DataDispatcher instance shares them.
 * The dispatcher counts as stale once no listener is left.
 */
package dispatch

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.quanerex.android.data_dispatcher.core.ThreadMode
import events2.BundleEventListener
import events2.Subscriber
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.Executor
import java.util.concurrent.Executors

class DataDispatcher internal constructor() : Subscriber {

    //The CopyOnWriteArraySet avoid concurrent modification exceptions
    private val subscribers = CopyOnWriteArraySet<BundleEventListener>()

    override fun process(bundle: Bundle) {
        // Listeners that register or unregister during this loop do not change which listeners
        // this call reaches, because the iterator works on a snapshot of the set.
        for (subscriber in subscribers) {
            when (subscriber.threadMode) {
                // MAIN runs inline when already on the main looper; otherwise it is posted and
                // runs later, after process has returned.
                ThreadMode.MAIN -> if (Looper.myLooper() == Looper.getMainLooper()) {
                    subscriber.onEvent(bundle)
                } else {
                    EXECUTOR_MAIN.execute { subscriber.onEvent(bundle) }
                }
                // BACKGROUND work goes to the shared work-stealing pool, so listeners may run in
                // parallel and in no set order.
                ThreadMode.BACKGROUND -> EXECUTOR_BACKGROUND.execute { subscriber.onEvent(bundle) }
                ThreadMode.CALLER -> subscriber.onEvent(bundle)
                else -> Unit
            }
        }
    }

    /**
     * Hands back the backing set itself, not a copy.
     */
    fun getSubscribers(): Set<BundleEventListener> = subscribers

    override fun isStale(): Boolean = subscribers.isEmpty()

    /**
     * Returns false when the same listener is already registered, so a listener is never notified
     * twice per bundle.
     */
    override fun register(subscriber: BundleEventListener): Boolean =
        subscribers.add(subscriber)

    override fun unregister(subscriber: BundleEventListener): Boolean =
        subscribers.remove(subscriber)

    companion object {

        private val EXECUTOR_BACKGROUND: Executor = Executors.newWorkStealingPool()
        private val EXECUTOR_MAIN: Executor = MainThreadExecutor()

        private class MainThreadExecutor : Executor {
            private val handler = Handler(Looper.getMainLooper())

            // Posting to the main looper's handler queues the command behind messages already
            // waiting there.
            override fun execute(command: Runnable) {
                handler.post(command)
            }
        }
    }
}
