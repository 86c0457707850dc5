/*
 * Reports a page-side warning or error to CrashTracker as a logged TrackableException with
 * metadata. run clears errorMessage, then validateContext checks the activity, the feature gate
 * and the arguments. If a message is left, run returns it as an error result. Otherwise it builds
 * the extras map, keyed by display names, sets the user identifier and logs the exception. The
 * validation helpers reach run only through the shared errorMessage field, so that field is
 * instance state carried between runs.
 */
package com.quanerex.android.mivitra.pagenativeactions.actions.tracking

import android.content.Context
import com.quanerex.android.commons.crashtracking.CrashTracker
import com.quanerex.android.commons.crashtracking.TrackableException
import com.quanerex.android.mivitra.core.action.ActionFlags
import com.quanerex.android.mivitra.core.action.NativeActionArgs
import com.quanerex.android.mivitra.core.action.NativeActionRequest
import com.quanerex.android.mivitra.core.js.message.JsResult
import com.quanerex.android.mivitra.pagenativeactions.utils.AccessTokenRedactor
import app.conditions.EnabledCondition
import app.conditions.FeatureFlagGate
import app.conditions.WebViewErrorFlag
import app.webkit.action.ActionContext
import app.webkit.action.NativeAction

class ComponentTrackBugAction : NativeAction {

    override val action: String = "track_bug"

    override val executionMode: ActionFlags = ActionFlags.BIT_TWO

    private var trackingTag: String = ""

    /**
     * Set as a side effect by the validation helpers; a non-null value after validateContext
     * rejects the request.
     */
    private var errorMessage: String? = null

    /**
     * The flag wrapper is built on first use and kept for the life of the instance.
     */
    private val checker : EnabledCondition by lazy {
        WebViewErrorFlag(FeatureFlagGate())
    }

    override suspend fun run(
        request: NativeActionRequest,
        context: ActionContext
    ): JsResult {
        val trackBugArgs = TrackBugArgs(request.args)
        // Cleared first so that a message left by an earlier run cannot reject this one.
        errorMessage = null
        validateContext(context.activity, trackBugArgs)

        errorMessage?.let {
            return JsResult.error(it)
        }

        val extras = buildExtras(trackBugArgs)

        CrashTracker.setUserIdentifier(trackingTag)
        CrashTracker.logExceptionWithMetadata(
            extras,
            TrackableException(extras[messageKey.second]!!)
        )

        return JsResult.success()
    }

    /**
     * Returns true when type is neither "warning" nor "error"; for example, "info" sets the type
     * message.
     */
    private fun checkType(type: String): Boolean {
        var isErrorFound = false
        if (type != "warning" && type != "error") {
            errorMessage = "The 'type' of the error value must be a 'warning' or 'error'."
            isErrorFound = true
        }
        return isErrorFound
    }

    private fun checkNonEmpty(
        value: Any?,
        error: String
    ) = if (value !is String || value.isEmpty()) {
        errorMessage = error
        true
    } else false

    private fun buildExtras(trackBugArgs: TrackBugArgs): Map<String, String?> {
        val extras = mutableMapOf(
            typeKey.second to trackBugArgs.type,
            messageKey.second to trackBugArgs.message
        )
        trackBugArgs.stackTrace?.let { extras += stackTraceKey.second to it }

        // All three optional fields must be present before any of them goes into extras, and the
        // URL passes through AccessTokenRedactor before it is stored.
        if (trackBugArgs.frontendName != null && trackBugArgs.frontendVersion != null && trackBugArgs.url != null) {
            extras += frontendNameKey.second to trackBugArgs.frontendName
            extras += frontendVersionKey.second to trackBugArgs.frontendVersion.orEmpty()
            extras += urlKey.second to AccessTokenRedactor.redact(trackBugArgs.url.orEmpty())
        } else {
            // Reports the optional arguments, each keyed by its argument name
            CrashTracker.logExceptionWithMetadata(
                mapOf(
                    frontendNameKey.first to trackBugArgs.frontendName,
                    frontendVersionKey.first to trackBugArgs.frontendVersion,
                    urlKey.first to trackBugArgs.url?.let { AccessTokenRedactor.redact(it) }
                ),
                TrackableException("Provided arguments in the extras has invalid format")
            )
        }
        // Example: type "error", message "boom", stack trace "s" and no URL give {Type=error,
        // Message=boom, Stacktrace=s}, plus a separate report about the optional arguments.
        return extras
    }

    /**
     * Stops at the first failing check, so only one message is set; validateContext ignores the
     * Boolean and relies on errorMessage.
     */
    private fun validateArgs(args: TrackBugArgs): Boolean {
        return with(args) {
            val typeValue = type
            if (checkNonEmpty(
                    typeValue,
                    "The 'type' of the error value must be a 'warning' or 'error'."
                )
            ) return false
            // The cast holds because checkNonEmpty returned false, which it does only for a
            // String.
            if (checkType(typeValue as String)) return false
            if (checkNonEmpty(
                    message,
                    "The 'message' value must be a non empty string."
                )
            ) return false

            true
        }
    }

    private fun validateContext(
        context: Context?,
        trackBugArgs: TrackBugArgs,
    ) {
        when {
            context == null -> errorMessage = "Activity context is null"
            !checker.isEnabled(context) -> errorMessage = "Error tracking is not enabled."
        }
        // Runs even after a context failure, and a failing argument check then replaces that
        // message. For example, a null activity plus an empty message reports the message error.
        validateArgs(trackBugArgs)
    }

    /**
     * Each pair holds the argument name read from the request, then the display key used in
     * extras.
     */
    companion object {
        private val typeKey = "type" to "Type"
        private val messageKey = "message" to "Message"
        private val stackTraceKey = "stacktrace" to "Stacktrace"

        private val urlKey = "url" to "URL"
        private val frontendNameKey = "frontend_name" to "Frontend Name"
        private val frontendVersionKey = "frontend_version" to "Frontend Version"
    }

    /**
     * Reads the named request arguments through property delegates. frontendVersion and url use
     * nullableField and are typed as nullable.
     */
    class TrackBugArgs(args: NativeActionArgs) {
        private val typeProp = args.field(name = typeKey.first)
        private val messageProp = args.field(name = messageKey.first)
        private val stackTraceProp = args.field(name = stackTraceKey.first)
        private val frontendNameProp = args.field(name = frontendNameKey.first)
        private val frontendVersionProp = args.nullableField(name = frontendVersionKey.first)
        private val urlProp = args.nullableField(name = urlKey.first)

        val type: String by typeProp
        val message: String by messageProp
        val stackTrace: String by stackTraceProp
        val frontendName: String by frontendNameProp
        val frontendVersion: String? by frontendVersionProp
        val url: String? by urlProp
    }
}
