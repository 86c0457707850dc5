/*
 * Callback that receives a native action's name together with its JsResult.
 */
package com.quanerex.android.mivitra.core.action

import com.quanerex.android.mivitra.core.js.message.JsResult

interface CommandResultListener {
    fun onCommandResult(action: String, result: JsResult)
}
