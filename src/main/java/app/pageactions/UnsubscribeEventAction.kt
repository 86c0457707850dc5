/*
 * Lets page script remove a method's subscription from a topic through the action context's event
 * tracker, exposed as "unsubscribe_event". run validates topic and method, storing the failing
 * check's message in errorMessage, then reports an error when no tracker exists and success
 * otherwise.
 */
package app.pageactions

import com.quanerex.android.mivitra.core.action.ActionFlags
import com.quanerex.android.mivitra.core.action.NativeActionRequest
import com.quanerex.android.mivitra.core.js.message.JsResult
import com.quanerex.android.mivitra.pagenativeactions.model.EventActionArgs
import com.quanerex.android.mivitra.pagenativeactions.utils.NativeApiNames

import app.webkit.action.ActionContext
import app.webkit.action.NativeAction

internal class UnsubscribeEventAction : NativeAction {

    private var errorMessage: String? = null

    override suspend fun run(
        request: NativeActionRequest,
        context: ActionContext
    ) = EventActionArgs(request.args).let {
        when {
            it.isValid().not() -> JsResult.error(errorMessage)
            // This check comes after validation, so bad arguments report their own message even
            // when no tracker exists.
            context.eventTracker == null ->
                JsResult.error("The 'topic' could not unsubscribe, because event is empty or null.")
            else -> {
                context.eventTracker?.unsubscribe(it.topic!!, it.eventMethod)
                // Success is returned without checking any result from unsubscribe.
                JsResult.success()
            }
        }
    }

    private fun EventActionArgs.isValid() = topic.topicContainsErrors().not() && eventMethod.methodContainsErrors().not()

    /**
     * isNullOrEmpty true survives takeIf, sets the message and is returned; false becomes null in
     * takeIf and falls back to false.
     */
    private fun String?.topicContainsErrors() = isNullOrEmpty().takeIf {
        it
    }?.also {
        errorMessage = "The 'topic' cannot be empty and should be a string type."
    } ?: false

    private fun String?.methodContainsErrors() = isNullOrEmpty().takeIf {
        it
    }?.also {
        errorMessage = NativeApiNames.eventMethodParamKey
    } ?: false

    override val action: String = "unsubscribe_event"

    override val executionMode: ActionFlags = ActionFlags.BIT_TWO

    companion object
}
