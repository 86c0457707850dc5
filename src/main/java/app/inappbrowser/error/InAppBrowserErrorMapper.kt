/*
 * Builds the error screen and error-code context for an in-app browser failure. Every exception
 * gets the same localized title and subtitle; only the code varies, and the full stack trace
 * travels along as detail.
 */
package app.inappbrowser.error

import android.content.Context
import app.core.stackTraceToString
import com.quanerex.android.errorhandler.v2.core.errorscreen.ErrorScreenConfig
import com.quanerex.android.mivitra.inappbrowser.InAppBrowserStrings
import com.quanerex.android.mivitra.inappbrowser.error.InvalidColorInAppBrowserException
import com.quanerex.android.mivitra.inappbrowser.error.InvalidUrlInAppBrowserException
import com.quanerex.android.mivitra.inappbrowser.error.UnknownInAppBrowserException
import support.ErrorCodeContext

class InAppBrowserErrorMapper {
    fun map(context: Context, exception: Exception): Pair<ErrorScreenConfig, ErrorCodeContext> {
        val title = context.getString(InAppBrowserStrings.secondResourceId)
        val desc = context.getString(InAppBrowserStrings.firstResourceId)

        val errorScreenConfig = ErrorScreenConfig(
            title = title,
            subtitle = desc
        )

        // An invalid color yields "02"; an invalid URL, an unknown error and any other exception
        // all yield "01".
        val errorCode: String = when (exception) {
            is InvalidColorInAppBrowserException -> "02"
            is InvalidUrlInAppBrowserException,
            is UnknownInAppBrowserException -> "01"
            else -> "01"
        }
        // The fixed prefix and screen name are passed together with the chosen code and the stack
        // trace text.
        val errorCodeContext =
            ErrorCodeContext("DFW", errorCode, screen = "InAppBrowserActivity", detail = stackTraceToString(exception))

        return errorScreenConfig to errorCodeContext
    }
}
