/*
 * Validates a bridge request for a Firebase view or event and forwards it through
 * FirebaseTrackerSender. handle runs validateData first. On success it stores the type and data in
 * fields that sendEvent and sendView read later, and on failure it leaves a message in error for
 * the callback. Validation failures and IllegalArgumentExceptions thrown by the sender while
 * reading values both reach the callback as validation_error.
 */
package com.quanerex.android.mivitra.webkitcomponent.strategy.firebasetracker

import android.content.Context
import app.bridge.handlers.BridgeHandler
import app.webview2.ResultCallback
import app.webview2.WebViewHost

class FirebaseTrackerStrategy : BridgeHandler {
    private var type: String? = null
    private lateinit var data: Map<*, *>
    private var error: String? = null

    /**
     * Returns false on the first failed rule; a non-map args returns false and sets error.
     */
    @Suppress("ReturnCount")
    private fun validateData(args: Any): Boolean {
        if ((args is Map<*, *>)) {
            /**
             * Check the type
             */
            val type = args["type"]

            if (type !is String) {
                error = "The 'type' value must be string."
                return false
            }

            if (isEvent(type) || isView(type)) {
                /**
                 * Check the data
                 */
                val data = args["data"]

                when {
                    data != null && data !is Map<*, *> -> {
                        error = "The 'data' value must be an object or not be specified."
                        return false
                    }
                    else -> {
                        /**
                         * Store the values and check the required keys
                         */
                        this.type = type
                        // A missing data object becomes an empty map, so it then fails the
                        // required-key checks below; for example, a view request without data is
                        // rejected for lacking screen_name.
                        this.data = data as? Map<*, *> ?: emptyMap<Any?, Any?>()
                        // Views need screen_name, events need item_id, and both need event_name;
                        // the type-specific key is checked first, so its message is the one
                        // returned when several keys are missing.
                        if (isView(this.type)) {
                            /**
                             * Check required values of a view.
                             */
                            if (!this.data.containsKey("screen_name")) {
                                error = "The 'data' value must has an screen_name value."
                                return false
                            }
                        }

                        if (isEvent(this.type)) {
                            /**
                             * Check required values of a event.
                             */
                            if (!this.data.containsKey("item_id")) {
                                error = "The 'data' value must has an item_id value."
                                return false
                            }
                        }

                        if (!this.data.containsKey("event_name")) {
                            error = "The 'data' value must has an event_name value."
                            return false
                        }

                        return true
                    }
                }
            } else {
                error = "The 'type' value must be 'view' or 'event'."
                return false
            }
        } else {
            error = "The arguments must be an object."
            return false
        }
    }

    /**
     * Send an event with the data.
     * @param context The application context to send the event
     */
    private fun sendEvent(context: Context) {
        // setType must come before setData, since the sender picks which keys to copy based on the
        // type.
        FirebaseTrackerSender(context)
            .setType("event")
            .setData(data)
            .send()
    }

    /**
     * Send a view with the data.
     * @param context The application context to send the view
     */
    private fun sendView(context: Context) {
        FirebaseTrackerSender(context)
            .setType("view")
            .putParam("screen_class", "WebView")
            .setData(data)
            .send()
    }

    override fun handle(linker: WebViewHost, args: Any, callback: ResultCallback) {
        if (!validateData(args)) {
            callback.onResult(null, hashMapOf("cause" to "validation_error", "info" to error))
            return
        }
        try {
            // validateData has already limited type to event or view, so one branch always runs.
            when {
                isEvent(type) -> sendEvent(linker.context)
                isView(type) -> sendView(linker.context)
            }
            callback.onResult("Success", null)
        } catch (e: IllegalArgumentException) {
            callback.onResult(
                null,
                hashMapOf("cause" to "validation_error", "info" to e.message)
            )
        }
    }

    private fun isEvent(type: String?) = type == "event"

    private fun isView(type: String?) = type == "view"
}
