/*
 * Handles the "keyboard_open_at_start" native action: it reads the inputType argument, maps it to
 * a WebkitWebViewKeyboardType and asks the context's web view to show that keyboard, reporting
 * success afterwards.
 */
package com.quanerex.android.mivitra.pagenativeactions.actions.useractions

import app.webkit.action.ActionContext
import app.webkit.action.NativeAction
import com.quanerex.android.mivitra.core.action.ActionFlags
import com.quanerex.android.mivitra.core.action.NativeActionArgs
import com.quanerex.android.mivitra.core.action.NativeActionRequest
import com.quanerex.android.mivitra.core.config.webview.WebkitWebViewKeyboardType
import com.quanerex.android.mivitra.core.js.message.JsResult

/**
 * Keyboard Action Controller
 */
internal class KeyboardTypeAction : NativeAction {
    override val action: String = "keyboard_open_at_start"
    override val executionMode: ActionFlags = ActionFlags.BIT_TWO

    data class InputFieldIdArgument(private val nativeArgs: NativeActionArgs) {
        /**
         * Read through the args delegate under the key "inputType".
         */
        val inputType: String by nativeArgs.field(ARG_INPUT_TYPE)
    }

    /**
     * Lowercases the argument and returns the first entry whose inputName equals it. A null
     * argument, or one that matches no entry, yields TEXT, so this never fails.
     */
    private fun findKeyboardType(inputName: String?): WebkitWebViewKeyboardType {
        return WebkitWebViewKeyboardType.values().firstOrNull { kt ->
            kt.inputName == inputName?.lowercase()
        } ?: WebkitWebViewKeyboardType.TEXT
    }

    override suspend fun run(request: NativeActionRequest, actionContext: ActionContext): JsResult {
        val inputFieldIdValueRaw = InputFieldIdArgument(request.args).inputType
        actionContext.webView.showKeyboard(findKeyboardType(inputFieldIdValueRaw))

        // Success is returned for any input value, because unknown types fall back to TEXT rather
        // than producing an error.
        return JsResult.success()
    }

    private companion object {
        const val ARG_INPUT_TYPE = "inputType"
    }
}
