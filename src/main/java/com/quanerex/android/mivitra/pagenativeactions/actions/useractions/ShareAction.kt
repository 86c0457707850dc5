/*
 * Shares a text string through the system chooser. run checks that both data and title are present
 * and non-empty, then shareText sends them as a plain-text send intent.
 */
package com.quanerex.android.mivitra.pagenativeactions.actions.useractions

import app.webkit.action.ActionContext
import app.webkit.action.NativeAction
import android.content.Context
import android.content.Intent
import com.quanerex.android.mivitra.core.action.ActionFlags
import com.quanerex.android.mivitra.core.action.NativeActionArgs
import com.quanerex.android.mivitra.core.action.NativeActionRequest
import com.quanerex.android.mivitra.core.js.message.JsResult

internal class ShareAction : NativeAction {
    override val action: String = "share"
    override val executionMode: ActionFlags = ActionFlags.BIT_TWO

    class ShareArguments(args: NativeActionArgs) {
        val title: String? by args.nullableField(ARG_TITLE)
        val data: String? by args.nullableField(ARG_DATA)
    }

    /**
     * The data goes in EXTRA_TEXT and the title in EXTRA_TITLE, and the chooser itself is given no
     * title. Success is returned as soon as startActivity returns, not when the user finishes
     * sharing.
     */
    private fun shareText(data: String?, title: String?, context: Context): JsResult {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, data)
            putExtra(Intent.EXTRA_TITLE, title)
        }
        context.startActivity(Intent.createChooser(intent, null))
        return JsResult.success()
    }

    override suspend fun run(request: NativeActionRequest, actionContext: ActionContext): JsResult {
        val shareArguments = ShareArguments(request.args)

        // data is checked before title, so a request missing both reports only the data error. An
        // empty string is rejected like null in both checks. return@let makes the error the value
        // of the enclosing let, which run then returns.
        return shareArguments.data.isNullOrEmpty().let { isNullOrEmpty ->
            if (isNullOrEmpty) {
                return@let JsResult.error(SHARE_ERROR_INVALID_DATA)
            }
            shareArguments.title.isNullOrEmpty().let { isTitleNull ->
                if (isTitleNull) {
                    return@let JsResult.error(SHARE_ERROR_INVALID_TITLE)
                }
                // At this point both values are known to be non-null and non-empty.
                shareText(
                    shareArguments.data,
                    shareArguments.title.toString(),
                    actionContext.requireContext()
                )
            }
        }
    }

    private companion object {
        const val ARG_DATA = "data"
        const val ARG_TITLE = "title"
        const val SHARE_ERROR_INVALID_DATA =
            "The 'data' should be a String and cannot be null or empty"
        const val SHARE_ERROR_INVALID_TITLE =
            "The 'title' should be a String and cannot be null"
    }
}
