/*
 * Turns JS query-param results into a debug snackbar, but only when the debug error screen is
 * enabled and at least one result arrives. Each map entry becomes a QueryParamErrorInfo keyed by
 * its map key. The list is built once, and the snackbar action later shows the whole list.
 */
package com.quanerex.android.mivitra.page.error

import app.webkit.appconfig.WebkitErrorConfig
import com.quanerex.android.mivitra.core.action.JsResultsListener
import com.quanerex.android.mivitra.core.js.message.JsResult
import com.quanerex.android.mivitra.page.ui.PageUiRenderer
import com.quanerex.android.mivitra.page.ui.snackbar.SnackbarDescriptor

class QueryParamErrorListener(
    private val webkitPageUiModifier: PageUiRenderer,
    private val webkitErrorConfig: WebkitErrorConfig
) : JsResultsListener {

    override fun onResults(actions: Map<String, JsResult>) {
        if (webkitErrorConfig.isDebugErrorScreenEnabled && actions.isNotEmpty()) {
            val failedQueryParamsList = actions.map { it ->
                QueryParamErrorInfo(
                    it.key,
                    errorMessageOrFallback(it.value)
                )
            }
            webkitPageUiModifier.showSnackbar(
                SnackbarDescriptor.QueryParamsErrorSnackbar(
                    action = {
                        webkitPageUiModifier.showErrors(failedQueryParamsList)
                    }
                )
            )
        }
    }

    /**
     * A null errorInfo and an empty errorInfo both yield the fixed fallback text, so every listed
     * entry carries a non-empty message.
     */
    private fun errorMessageOrFallback(result: JsResult) = result.errorInfo.let {
        if (it.isNullOrEmpty()) "Could not retrieve the execution error information for this query param." else it
    }
}
