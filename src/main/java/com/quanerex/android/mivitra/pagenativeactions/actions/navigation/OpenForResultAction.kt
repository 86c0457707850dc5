/*
 * Opens a deeplink as an ACTION_VIEW activity, suspends until that activity returns, then hands
 * its result code and extras back to the page. run validates the arguments, and handledResult
 * launches and awaits through the context's IntentLauncher, where launch must come before
 * awaitResult. Every failure path ends as an error JsResult rather than a thrown exception.
 */
package com.quanerex.android.mivitra.pagenativeactions.actions.navigation

import android.content.Intent
import android.net.Uri
import android.webkit.URLUtil
import com.quanerex.android.mivitra.core.action.ActionFlags
import com.quanerex.android.mivitra.core.action.NativeActionArgs
import com.quanerex.android.mivitra.core.action.NativeActionRequest
import com.quanerex.android.mivitra.core.js.message.JsResult
import com.quanerex.android.mivitra.pagenativeactions.utils.registerforactivity.IntentLauncher
import com.quanerex.android.mivitra.pagenativeactions.utils.toMap
import app.webkit.action.ActionContext
import app.webkit.action.NativeAction

internal class OpenForResultAction : NativeAction {

    private val actionName = "open_for_result"
    private val actionInfo = ActionFlags.BIT_TWO

    override val executionMode: ActionFlags get() = actionInfo

    override val action: String get() = actionName

    override suspend fun run(request: NativeActionRequest, context: ActionContext): JsResult {
        val args = ResultArgs(request.args)
        val deeplink = args.deeplink
        return if (deeplink.isNullOrEmpty()) {
            JsResult.error("The 'deeplink' cannot be empty or null and should be a string type.")
        } else {
            val uri = Uri.parse(deeplink)
            // The embedded url query parameter is optional. Its format is checked only when it is
            // present, so a deeplink without it goes straight to launch.
            val url = uri.getQueryParameter("url")
            if (url != null && !URLUtil.isValidUrl(url)) {
                JsResult.error("The url could not be displayed. Check that the url format is correct.")
            } else {
                val registerIntentLauncher = context.activityRegister
                handledResult(uri, registerIntentLauncher, args)
                    ?: JsResult.error("Check the result because it is null.")
            }
        }
    }

    // Returns null when there is no launcher to start the activity with.
    private suspend fun handledResult(
        uri: Uri,
        intentLauncher: IntentLauncher?,
        args: ResultArgs,
    ): JsResult? {
        val intent = Intent(Intent.ACTION_VIEW, uri)
        return (intentLauncher?.let {
            try {
                it.launch(intent)
                val result = it.awaitResult()
                // Missing result data or missing extras give an empty map, so "args" is always
                // present in the result.
                val bundle = result.data?.extras?.toMap() ?: emptyMap()
                // request_code is not sent with the intent. It is echoed from the arguments so the
                // page can match this result to its call.
                val resultData = mapOf(
                    "result_code" to result.resultCode,
                    "args" to bundle,
                    "request_code" to args.requestCode,
                )
                JsResult {
                    setResult(resultData)
                }
            } catch (e: Exception) {
                // Any exception from launching or awaiting becomes an error that includes the
                // parsed uri.
                JsResult.error("The deeplink could not be resolved. Check if the schema or host used are correct - $uri")
            }
        })
    }

    class ResultArgs(args: NativeActionArgs) {
        val deeplink: String? by args.nullableField()
        val requestCode: Int by args.field(114, "request_code")
    }

    companion object
}
