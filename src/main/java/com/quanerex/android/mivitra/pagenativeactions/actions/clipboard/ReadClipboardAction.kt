package com.quanerex.android.mivitra.pagenativeactions.actions.clipboard

import com.quanerex.android.mivitra.core.action.ActionFlags
import com.quanerex.android.mivitra.core.action.NativeActionRequest
import com.quanerex.android.mivitra.core.js.message.JsResult
import com.quanerex.android.mivitra.pagenativeactions.actions.clipboard.exceptions.ClipboardReadException
import app.webkit.action.ActionContext
import app.webkit.action.NativeAction

/**
 * Provides an action to read the text content from the Android device's clipboard.
 *
 * This class, implementing [NativeAction], attempts to retrieve text from the clipboard
 * and returns it within a payload.
 *
 * The clipboard access goes through the gateway provided by the parent class [ClipboardActionBase].
 */

class ReadClipboardAction : ClipboardActionBase(), NativeAction {

    /**
     * The unique identifier of the action.
     */
    override val action: String = "wk_read_clipboard"

    /**
     * Defines how the action should be executed; uses the default flags.
     */
    override val executionMode: ActionFlags = ActionFlags.BIT_TWO

    /**
     * Executes the read operation from clipboard.
     */
    override suspend fun run(request: NativeActionRequest, context: ActionContext): JsResult {
        // Only ClipboardReadException becomes an error result, including the one thrown below for
        // an empty clipboard.
        return try {
            val text = clipboardGateway.readText((context.requireContext()))

            // A null or empty clipboard is reported as an error, never as a success with an empty
            // "value".
            if (text.isNullOrEmpty()) {
                throw ClipboardReadException("The clipboard is empty.")
            }

            JsResult {
                // The text is returned under the "value" key of the result map.
                setResult(mapOf("value" to text))
            }
        } catch (exception: ClipboardReadException) {
            JsResult.error(exception.message)
        }
    }

    companion object
}
