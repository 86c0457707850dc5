/*
 * Handles the "track_bug" page action. It reads type, message, stacktrace and frontend details
 * from the request, checks them, and reports them to CrashTracker as a TrackableException carrying
 * metadata. run first clears errorMessage, then checkPreconditions and the validators set it when
 * the activity is missing, error tracking is disabled or an argument is invalid. A non-null
 * message is returned as a JsResult error. Only when errorMessage stays null are the parameters
 * built and logged.
 */
package com.quanerex.android.mivitra.pagenativeactions.actions.tracking

import android.content.Context
import app.conditions.EnabledCondition
import app.conditions.FeatureFlagGate
import app.conditions.WebViewErrorFlag
import com.quanerex.android.commons.crashtracking.CrashTracker
import com.quanerex.android.commons.crashtracking.TrackableException
import com.quanerex.android.mivitra.core.action.ActionFlags
import com.quanerex.android.mivitra.core.action.NativeActionArgs
import com.quanerex.android.mivitra.core.action.NativeActionRequest
import com.quanerex.android.mivitra.core.js.message.JsResult
import com.quanerex.android.mivitra.pagenativeactions.utils.AccessTokenRedactor
import zendara.PageAction
import zendara.ZendaRaComponent

class TrackBugAction : PageAction {

    private val actionName: String = "track_bug"
    /**
     * Returned unchanged by executionMode.
     */
    private val config = ActionFlags.BIT_TWO
    /**
     * State shared by the validators and run, where null means no error has been found during the
     * current call.
     */
    private var errorMessage: String? = null
    private var tag: String = ""

    /**
     * Because the when in checkPreconditions tests for a null context first, a null context never
     * reaches this checker.
     */
    private val checker: EnabledCondition by lazy {
        WebViewErrorFlag(FeatureFlagGate())
    }

    companion object {
        /**
         * In each pair, first is the key read from the request arguments and second is the label
         * used in the reported metadata, e.g. "url" is read and logged as "URL".
         */
        private val typePair = "type" to "Type"
        private val messagePair = "message" to "Message"
        private val stackTracePair = "stacktrace" to "Stacktrace"
        private val urlPair = "url" to "URL"
        private val frontendNamePair = "frontend_name" to "Frontend Name"
        private val frontendVersionPair = "frontend_version" to "Frontend Version"
    }

    /**
     * Each property is delegated to args.field under its argument key and is declared nullable.
     */
    class TrackBugActionArgs(args: NativeActionArgs) {
        val type: String? by args.field(typePair.first)
        val message: String? by args.field(messagePair.first)
        val stackTrace: String? by args.field(stackTracePair.first)
        val frontendName: String? by args.field(frontendNamePair.first)
        val frontendVersion: String? by args.field(frontendVersionPair.first)
        val url: String? by args.field(urlPair.first)
    }

    /**
     * Type and message are always present, and stacktrace only when it was given. Frontend name,
     * version and URL are added all together or not at all; otherwise their values, the URL redacted,
     * are logged as a separate exception.
     */
    private fun buildParams(args: TrackBugActionArgs): MutableMap<String, String?> {
        // run calls this only after validation, so type and message are non-empty strings here.
        val params = mutableMapOf(typePair.second to args.type, messagePair.second to args.message)
        args.stackTrace?.let {
            params += stackTracePair.second to it
        }
        // Example: with a name and version but no url, the check fails. Params then hold only
        // Type, Message and any Stacktrace, and the extras carry a null url.
        if (args.frontendName != null && args.frontendVersion != null && args.url != null) {
            params += frontendNamePair.second to args.frontendName
            params += frontendVersionPair.second to args.frontendVersion
            // Delegated properties cannot be smart-cast, so url is null-checked again before it is
            // redacted.
            params += urlPair.second to args.url?.let { AccessTokenRedactor.redact(it) }
        } else {
            // Each value is keyed by its argument name.
            val extras = mapOf(
                frontendNamePair.first to args.frontendName,
                frontendVersionPair.first to args.frontendVersion,
                urlPair.first to args.url?.let { AccessTokenRedactor.redact(it) }
            )
            CrashTracker.logExceptionWithMetadata(extras, TrackableException("Provided arguments in the extras has invalid format"))
        }
        return params
    }

    /**
     * Returns true when the value fails, i.e. it is not a String or is empty, and stores the given
     * message.
     */
    private fun validateNonEmptyString(value: Any?, errorMessage: String): Boolean {
        if (value !is String || value.isEmpty()) {
            this.errorMessage = errorMessage
            return true
        }
        return false
    }

    /**
     * Returns true on failure; the match is exact, so "Error" fails.
     */
    private fun validateType(type: String): Boolean =
        if (type != "warning" && type != "error") {
            errorMessage = "The 'type' of the error value must be a 'warning' or 'error'."
            true
        } else {
            false
        }

    // Returns true when every argument is valid; otherwise the error message is stored.
    private fun validateArgs(args: TrackBugActionArgs): Boolean {
        val type = args.type
        // The emptiness check must run first so that the cast below only ever sees a String.
        return if (validateNonEmptyString(type, "The 'type' of the error value must be a 'warning' or 'error'.")) {
            false
        } else if (validateType(type as String)) {
            false
        } else {
            !validateNonEmptyString(args.message, "The 'message' value must be a non empty string.")
        }
    }

    /**
     * Validation runs after the context and flag checks and writes to the same errorMessage.
     */
    private fun checkPreconditions(context: Context?, args: TrackBugActionArgs) {
        when {
            context == null ->
                errorMessage = "Activity context is null"
            !checker.isEnabled(context) ->
                errorMessage = "Error tracking is not enabled."
        }
        // The Boolean result is ignored because failures are reported through errorMessage.
        validateArgs(args)
    }

    override suspend fun run(
        request: NativeActionRequest,
        component: ZendaRaComponent
    ): JsResult {
        val args = TrackBugActionArgs(request.args)
        // The instance keeps errorMessage between calls, so without this reset an earlier failure
        // would fail every later call.
        errorMessage = null
        checkPreconditions(component.activity, args)

        return if (errorMessage != null) {
            // A var property cannot be smart-cast after the null check, hence the non-null
            // assertion.
            JsResult.error(errorMessage!!)
        } else {
            val input = buildParams(args)
            CrashTracker.setUserIdentifier(tag)
            // Looks up the "Message" label rather than the argument key, and validation guarantees
            // a non-null value.
            val exception = TrackableException(input[messagePair.second]!!)
            CrashTracker.logExceptionWithMetadata(input, exception)
            JsResult.success()
        }
    }

    override val executionMode: ActionFlags get() = config

    override val action: String get() = actionName
}
