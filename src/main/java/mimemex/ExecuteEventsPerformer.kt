package mimemex

import com.quanerex.android.flox.engine.Flox
import com.quanerex.android.flox.engine.event_data_models.request.ExecuteEventsData
import com.quanerex.android.flox.engine.flox_models.FloxEvent
import com.quanerex.android.flox.engine.performers.EventPerformer
import com.quanerex.android.flox.engine.performers.PerformerCallback
import java.util.LinkedList
import java.util.Queue

/**
 * Performs an [ExecuteEventsData] request: the events it carries are executed in sequence.
 */
class ExecuteEventsPerformer : EventPerformer<ExecuteEventsData> {

    /**
     * The queue outlives a single perform call, so events from a later request are added behind
     * any still waiting.
     */
    private val events: Queue<FloxEvent<*>> = LinkedList()

    /**
     * Dispatches events one by one. Each dispatch is a callback, where next event will
     * be dispatched, until there's no more events.
     */
    private fun dispatchNext(flox: Flox, handler: PerformerCallback?) {
        val nextEvent = events.poll()
        if (nextEvent != null) {
            // The next event is polled only inside the completion callback, so events run strictly
            // one after another.
            flox.dispatchEventWithHandler(nextEvent) { dispatchNext(flox, handler) }
        } else {
            handler?.onComplete()
        }
    }

    // Receives an event data of [ExecuteEventsData] and completes the list of events to be executed.
    override fun perform(flox: Flox, event: FloxEvent<ExecuteEventsData>, handler: PerformerCallback?) {
        val data = event.data
        if (data != null) {
            val eventList: List<FloxEvent<*>>? = data.events
            eventList?.let {
                events.addAll(it)
            }
        }
        // This runs even with null data or an empty list, and then the handler finishes at once.
        dispatchNext(flox, handler)
    }
}
