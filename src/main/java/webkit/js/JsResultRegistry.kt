package webkit.js

import com.quanerex.android.mivitra.core.js.message.JsExecutionResult
import com.quanerex.android.mivitra.utils.coroutines.SingleChannel

/**
 * Keeps track of pending JavaScript execution results
 * by mapping an execution [String] ID to its corresponding [SingleChannel].
 */
class JsResultRegistry {

    private val pendingChannels: MutableMap<String, SingleChannel<JsExecutionResult>> =
        mutableMapOf()

    /**
     * Registers the channel that the result of the execution with this ID is sent to.
     */
    fun putChannel(index: String, channel: SingleChannel<JsExecutionResult>) {
        pendingChannels[index] = channel
    }

    /**
     * Removes the entry when taken, so each ID yields its channel at most once. Unknown or already
     * taken IDs give null.
     */
    fun takeChannel(index: String): SingleChannel<JsExecutionResult>? {
        return pendingChannels.remove(index)
    }
}
