/*
 * Lists the page-load stages as singleton objects, each with the span name it reports and the
 * stage allowed next, in the order Initialization, UI creation, UI configuration, webview load;
 * the last stage has no next stage.
 */
package com.quanerex.android.mivitra.page.tracing

sealed class PageTrace(val name: String) {
    abstract val nextTrace: PageTrace?

    companion object

    object InitializationTrace : PageTrace("WebkitPageInitialization") {
        override val nextTrace
            get() = UiCreationTrace
    }

    object UiCreationTrace : PageTrace("WebkitPageUICreation") {
        override val nextTrace
            get() = UiConfigurationTrace
    }

    object UiConfigurationTrace : PageTrace("WebkitPageUIConfiguration") {
        override val nextTrace
            get() = WebviewLoadTrace
    }

    object WebviewLoadTrace : PageTrace("WebkitPageWebviewLoad") {
        override val nextTrace
            get() = null
    }
}
