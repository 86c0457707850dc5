/*
 * Turns the arguments of a native action into an ErrorCodeContext. ErrorArgs reads each field by
 * its argument key. buildError requires a non-blank owner and copies the other fields as they are,
 * so any of them may be null.
 */
package com.quanerex.android.mivitra.pagenativeactions.utils

import com.quanerex.android.mivitra.core.action.NativeActionArgs
import com.quanerex.android.mivitra.pagenativeactions.exception.InvalidErrorCodeParameterException
import support.ErrorCodeContext

internal class ErrorResponseMapper() {
        /**
         * The owner field is required by buildError; every other field is optional.
         */
        inner class ErrorArgs(args: NativeActionArgs) {
            val owner: String? by args.argument("owner")
            val code: String? by args.argument("code")
            val detail: String? by args.argument("detail")
            val path: String? by args.argument("path")
            val statusCode: Int? by args.argument("statusCode")
            val appName: String? by args.argument("appName")
            val requestId: String? by args.argument("requestId")
            val customData: String? by args.argument("customData")
        }

    fun buildError(nativeActionArgs: NativeActionArgs): ErrorCodeContext =
        ErrorArgs(nativeActionArgs).run {
            // Copied into a local because a delegated property cannot be smart-cast to non-null
            // after the check.
            val ownerValue = owner
            // A blank owner such as "  " is rejected the same way as null or "".
            if (ownerValue.isNullOrBlank())
                throw (InvalidErrorCodeParameterException("Invalid owner field: received owner was empty or null."))
            else ErrorCodeContext(
                owner = ownerValue,
                errorValue = code,
                statusCode = statusCode,
                screen = path,
                detail = detail,
                customData = customData,
                furyAppName = appName,
                requestId = requestId
            )
        }

    companion object
}
