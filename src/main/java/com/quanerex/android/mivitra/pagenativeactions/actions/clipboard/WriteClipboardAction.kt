package com.quanerex.android.mivitra.pagenativeactions.actions.clipboard

import com.quanerex.android.mivitra.core.action.ActionFlags
import com.quanerex.android.mivitra.core.action.NativeActionArgs
import com.quanerex.android.mivitra.core.action.NativeActionRequest
import com.quanerex.android.mivitra.core.js.message.JsResult
import com.quanerex.android.mivitra.pagenativeactions.actions.clipboard.exceptions.ClipboardWriteException
import app.webkit.action.ActionContext
import app.webkit.action.NativeAction

/**
 * Provides an action to write a string of text to the Android device's clipboard.
 *
 * This class, implementing [NativeAction], is responsible for executing the operation
 * that copies a given text into the clipboard.
 *
 * The clipboard access goes through the gateway provided by the parent class [ClipboardActionBase].
 */

class WriteClipboardAction: ClipboardActionBase(), NativeAction {

    /**
     * The unique identifier of the write clipboard action.
     */
    override val action: String = "wk_write_clipboard"

    /**
     * Defines how the action should be executed; uses the default flags.
     */
    override val executionMode: ActionFlags = ActionFlags.BIT_TWO

    /**
     * Executes the write clipboard operation.
     */
    override suspend fun run(request: NativeActionRequest, context: ActionContext): JsResult {
        // The empty-argument check below throws ClipboardWriteException so that it ends up in the
        // same error result as gateway failures.
        return try {
            val args = WriteClipboardArgs(request.args)

            val clipboardText = args.clipboardText

            // Null and empty text are both rejected. Whitespace-only text, such as " ", passes and
            // is written as is.
            if (clipboardText.isNullOrEmpty()) {
                throw ClipboardWriteException("The 'clipboard_text' argument is required and cannot be empty.")
            }

            // This call is reached only with non-empty text.
            clipboardGateway.writeText(context.requireContext(), clipboardText)

            JsResult.success()
        } catch (exception: ClipboardWriteException) {
            JsResult.error(exception.message)
        }
    }

    /**
     * Holds the arguments for the write clipboard action.
     *
     * @param args The [NativeActionArgs] object from the incoming request.
     * @property clipboardText The text to be written to the clipboard.
     */
    class WriteClipboardArgs(args: NativeActionArgs) {
        /**
         * Typed as nullable, so execute has to reject null as well as empty values.
         */
        val clipboardText: String? by args.nullableField(name = "clipboard_text")
    }

    companion object
}
