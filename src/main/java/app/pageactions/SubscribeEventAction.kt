/*
 * Lets page script subscribe a named method to a topic through the action context's event tracker,
 * exposed as "subscribe_event". run validates the EventActionArgs first, with the failing check
 * storing its message in errorMessage, and then subscribes.
 */
package app.pageactions

import com.quanerex.android.mivitra.core.action.ActionFlags
import com.quanerex.android.mivitra.core.action.NativeActionRequest
import com.quanerex.android.mivitra.core.js.message.JsResult
import com.quanerex.android.mivitra.pagenativeactions.model.EventActionArgs
import com.quanerex.android.mivitra.pagenativeactions.utils.NativeApiNames

import app.webkit.action.ActionContext
import app.webkit.action.NativeAction

internal class SubscribeEventAction : NativeAction {

    private var errorMessage: String? = null

    override suspend fun run(
        request: NativeActionRequest,
        context: ActionContext
    ) = EventActionArgs(request.args).let {
        when {
            // The !! below rely on this check having rejected a null or empty topic and method.
            it.isValid().not() -> JsResult.error(errorMessage)
            else -> context.eventTracker?.subscribe(it.topic!!, it.eventMethod!!)?.let { JsResult.success() }
                ?: JsResult.error("The 'topic' could not post, because event is empty or null.")
        }
    }

    /**
     * Topic is checked before eventMethod, so when both are empty only the topic message is
     * reported.
     */
    private fun EventActionArgs.isValid() = when {
        topic.isNullOrEmpty() -> {
            errorMessage = "The 'topic' must not be empty and need to be of string type."
            false
        }
        eventMethod.isNullOrEmpty() -> {
            errorMessage = NativeApiNames.eventMethodKey
            false
        }
        else -> true
    }

    override val action: String = "subscribe_event"

    override val executionMode: ActionFlags = ActionFlags.BIT_TWO

    companion object
}
