package com.quanerex.android.mivitra.pagenativeactions.actions.clipboard

import com.quanerex.android.mivitra.core.action.ActionFlags
import com.quanerex.android.mivitra.core.action.NativeActionRequest
import com.quanerex.android.mivitra.core.js.message.JsResult
import com.quanerex.android.mivitra.pagenativeactions.actions.clipboard.exceptions.ClipboardWriteException
import app.webkit.action.ActionContext
import app.webkit.action.NativeAction

/**
 * Provides an action to clear the content of the Android device's clipboard.
 *
 * This class, implementing [NativeAction], is responsible for executing the operation
 * that removes any data currently stored in the clipboard.
 *
 * The clipboard access goes through the gateway provided by the parent class [ClipboardActionBase].
 */

class CleanClipboardAction: ClipboardActionBase(), NativeAction {

    /**
     * The unique identifier of the clean clipboard action.
     */
    override val action: String = "wk_clean_clipboard"

    /**
     * Defines how the action should be executed; uses the default flags.
     */
    override val executionMode: ActionFlags = ActionFlags.BIT_TWO

    /**
     * Executes the clear clipboard operation.
     */
    override suspend fun run(request: NativeActionRequest, context: ActionContext): JsResult {
        // Only ClipboardWriteException becomes an error result; clearing counts as a write
        // operation and shares that exception type.
        return try {
            clipboardGateway.clear(context.requireContext())

            // Clearing returns no payload, only success once the gateway call completes without
            // throwing.
            JsResult.success()
        } catch (exception: ClipboardWriteException) {
            JsResult.error(exception.message)
        }
    }

    companion object
}
