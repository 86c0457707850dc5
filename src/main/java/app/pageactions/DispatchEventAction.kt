/*
 * Lets page script publish an event through the action context's event tracker under the action
 * name "dispatch_event". run wraps the request args in EventActionArgs, validates them, and
 * returns a JS error or success result. The validators record the reason for a failure in the
 * errorMessage field, which run then reads, so validation must run before the error result is
 * built.
 */
package app.pageactions

import com.quanerex.android.mivitra.core.action.ActionFlags
import com.quanerex.android.mivitra.core.action.NativeActionRequest
import com.quanerex.android.mivitra.core.js.message.JsResult
import com.quanerex.android.mivitra.pagenativeactions.model.EventActionArgs
import com.quanerex.android.mivitra.pagenativeactions.utils.NativeApiNames

import app.webkit.action.ActionContext
import app.webkit.action.NativeAction

internal class DispatchEventAction : NativeAction {

    private var errorMessage: String? = null

    override suspend fun run(
        request: NativeActionRequest,
        context: ActionContext
    ) = EventActionArgs(request.args).let {
        when {
            // errorMessage holds whatever the failing validator wrote during this same call.
            it.isValid().not() -> JsResult.error(errorMessage)
            else -> context.eventTracker?.sendEvent(it.topic, it.data as? Map<String, java.io.Serializable>)?.let { JsResult.success()
            } ?: JsResult.error(NativeApiNames.eventBusApi)
        }
    }

    /**
     * Data is checked before topic, and && stops at the first failure, so a request missing both
     * reports the data message.
     */
    private fun EventActionArgs.isValid() = data.isDataMissing().not() && topic.topicContainsErrors().not()

    private fun String?.topicContainsErrors(): Boolean {
        return when {
            this == null || isEmpty() -> {
                errorMessage = NativeApiNames.topicKey
                true
            }
            else -> false
        }
    }

    /**
     * Only a null map counts as missing; an empty map passes this check.
     */
    private fun Map<*, *>?.isDataMissing(): Boolean {
        return when {
            this == null -> {
                errorMessage = "The 'data' to dispatch cannot be empty and must be a json object."
                true
            }
            else -> false
        }
    }

    override val action: String = "dispatch_event"

    override val executionMode: ActionFlags = ActionFlags.BIT_TWO

    companion object
}
