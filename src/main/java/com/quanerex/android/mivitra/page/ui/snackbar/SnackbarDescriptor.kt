/*
 * Models a snackbar request as a sealed set of variants, each of which knows how to display itself
 * in a root view group. Each variant carries a PageSnackbarConfig. The general error variant
 * passes it to the tracked error-snackbar handler with its error-code context. The query-params
 * variant builds an untracked snackbar with a fixed message.
 */
package com.quanerex.android.mivitra.page.ui.snackbar

import android.view.View
import android.view.ViewGroup
import app.button.TextButton
import com.quanerex.android.errorhandler.v2.core.errorsnackbar.ErrorSnackbarHandler
import com.quanerex.android.mivitra.pagenativeactions.model.PageSnackbarConfig
import snackbar.ErrorSnackbarConfig
import support.ErrorCodeContext

/**
 * Describes a snackbar to be shown.
 */
sealed class SnackbarDescriptor(val config: PageSnackbarConfig) {

    abstract fun showSnackbar(root: ViewGroup)

    class ErrorSnackbar(private val errorCodeContext: ErrorCodeContext, pageErrorSnackbarConfig: PageSnackbarConfig) :
        SnackbarDescriptor(pageErrorSnackbarConfig) {
        override fun showSnackbar(root: ViewGroup) {
            val context = root.context
            val message = config.message
            // Wraps the optional action as a click listener that ignores the clicked view; with no
            // action the listener stays null.
            val listener = config.action?.let { action -> { _: View -> action() } }
            ErrorSnackbarHandler.createTrackedErrorSnackbar(
                context,
                root,
                ErrorSnackbarConfig(message, listener),
                errorCodeContext
            )
        }
    }

    class QueryParamsErrorSnackbar(action: (() -> Unit)?) :
        SnackbarDescriptor(PageSnackbarConfig(message = "Some Query Params failed!", action = action)) {
        override fun showSnackbar(root: ViewGroup) {
            ErrorSnackbarFactory().createErrorSnackbar(
                root,
                config.message,
                TextButton(text = "More info") { _ -> config.action?.invoke() }
            ).show()
        }

        companion object
    }
}
