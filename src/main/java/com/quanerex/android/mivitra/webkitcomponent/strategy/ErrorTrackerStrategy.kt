/*
 * Reports a web page's warning or error to CrashTracker through a bridge call. handle checks
 * WebView support first, then runs validateArgs, which leaves the failure reason in errorMessage
 * for the callback. Valid args go through buildErrorParams, which renames incoming keys to the
 * labels in the companion pairs and also sets contextError from the extras. handle then uses
 * contextError as the user identifier before logging the map. Both lateinit fields belong to the
 * instance and keep their values between calls.
 */
package com.quanerex.android.mivitra.webkitcomponent.strategy

import android.text.TextUtils
import app.bridge.handlers.BridgeHandler
import com.quanerex.android.commons.crashtracking.CrashTracker
import com.quanerex.android.commons.crashtracking.TrackableException
import app.webkit.flags.FeatureFlagReader
import app.webkit.flags.WebViewFlags
import app.webkit.flags.WebViewSupportChecker
import app.webview2.ResultCallback
import app.webview2.WebViewHost

class ErrorTrackerStrategy : BridgeHandler {
    private lateinit var errorMessage: String
    private lateinit var contextError: String

    private val checker: WebViewSupportChecker by lazy { WebViewFlags(FeatureFlagReader()) }

    private fun validateArgs(args: Any): Boolean = when {
        args !is Map<*, *> -> {
            errorMessage = "The 'args' value must be a Map."
            false
        }

        // Only the exact strings warning or error pass; a missing key, a number or an empty string
        // fails before the message is checked.
        args[typePair.first] !is String
            || TextUtils.isEmpty(args[typePair.first] as String)
            || ((args[typePair.first] as String) != "warning" && (args[typePair.first] as String) != "error") -> {
            errorMessage = "The 'type' of the error value must be a 'warning' or 'error'."
            false
        }

        args[messagePair.first] !is String || TextUtils.isEmpty(args[messagePair.first] as String) -> {
            errorMessage = "The 'message' value must be a non empty string."
            false
        }

        else -> true
    }

    private fun buildErrorParams(args: Map<*, *>, linker: WebViewHost): Map<String, String> {
        val error = hashMapOf<String, String>()

        error[typePair.second] = args[typePair.first] as String

        error[messagePair.second] = args[messagePair.first] as String

        (args[stacktracePair.first] as? String)?.let {
            error[stacktracePair.second] = it
        }

        (args["extras"] as? Map<*, *>)?.let {
            // All four extras must be Strings; the first missing or non-String entry throws,
            // entries already copied stay in the map, and contextError is left unchanged.
            try {
                error[appNamePair.second] = it[appNamePair.first] as String
                error[appVersionPair.second] = it[appVersionPair.first] as String
                error[urlPair.second] = sanitizeUrl(it[urlPair.first] as String)
                error[siteIdPair.second] = it[siteIdPair.first] as String

                contextError = it[appNamePair.first] as String
            } catch (exception: ClassCastException) {
                logInvalidExtras(it)
            } catch (exception: NullPointerException) {
                logInvalidExtras(it)
            }
        }

        return error
    }

    // The extras are logged as given, but for the url's access token.
    private fun logInvalidExtras(extras: Map<*, *>) = CrashTracker.logExceptionWithMetadata(
        extras.mapValues { (key, value) -> if (key == urlPair.first && value is String) sanitizeUrl(value) else value },
        TrackableException("Provided arguments in the extras has invalid format")
    )

    override fun handle(linker: WebViewHost, args: Any, callback: ResultCallback) {
        // On an unsupported WebView the call ends here without logging anything or invoking the
        // callback.
        if (!checker.isSupported(linker.context)) {
            return
        }
        if (!validateArgs(args)) {
            callback.onResult(null, hashMapOf("cause" to "validation_error", "info" to errorMessage))
            return
        }

        val error = buildErrorParams(args as Map<*, *>, linker)
        // contextError may never have been set, hence the check; once set it persists, so a later
        // call without valid extras reuses the earlier app name.
        if (this::contextError.isInitialized) CrashTracker.setUserIdentifier(contextError)
        CrashTracker.logExceptionWithMetadata(error, TrackableException(error[messagePair.second]!!))

        callback.onResult("Success", null)
    }

    /**
     * For example p?accessToken=abc&x=1 becomes p?accessToken=hidden&x=1: the lazy match stops at
     * the first ampersand or at the end, and $1 restores that ampersand.
     */
    fun sanitizeUrl(currentUrl: String): String {
        return if (currentUrl.contains("accessToken")) {
            currentUrl.replace(accessTokenRegex, "accessToken=hidden$1")
        } else {
            currentUrl
        }
    }

    companion object {
        private val accessTokenRegex = "\\baccessToken=.*?(&|$)".toRegex()

        /**
         * In each pair the first value is the key read from the args and the second is its label
         * in the logged metadata.
         */
        private val typePair = Pair("type", "Type")
        private val messagePair = Pair("message", "Message")
        private val stacktracePair = Pair("stacktrace", "Stacktrace")
        private val appNamePair = Pair("appName", "App Name")
        private val appVersionPair = Pair("appVersion", "App Version")
        private val urlPair = Pair("url", "URL")
        private val siteIdPair = Pair("siteId", "Site ID")
    }
}
