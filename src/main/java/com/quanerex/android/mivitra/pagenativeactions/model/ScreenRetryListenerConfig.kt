/*
 * Maps each constant to a retry callback for an error screen. CUSTOM posts
 * error_screen_command_result with the given id to JavaScript, DEFAULT clears the navigation stack
 * when a navigation controller exists, and NONE returns no callback.
 */
package com.quanerex.android.mivitra.pagenativeactions.model

import zendara.ZendaRaComponent

enum class ScreenRetryListenerConfig {
    CUSTOM {
        override fun retryListenerAction(nativeApi: ZendaRaComponent, id: String?): (() -> Unit)? =
            {
                nativeApi.webView.postMessageToJs(METHOD_NAME, mapOf("id" to id))
            }
    },
    DEFAULT {
        override fun retryListenerAction(nativeApi: ZendaRaComponent, id: String?): (() -> Unit)? =
            { nativeApi.navigationController?.clearStack() }
    },
    NONE {
        override fun retryListenerAction(nativeApi: ZendaRaComponent, id: String?): (() -> Unit)? =
            null
    };

    /**
     * The returned lambdas do nothing until the caller invokes them.
     */
    abstract fun retryListenerAction(nativeApi: ZendaRaComponent, id: String?): (() -> Unit)?

    companion object {
        private const val METHOD_NAME = "error_screen_command_result"
    }
}
