/*
 * Builds an error-style ConformitySnackbar from an ErrorSnackbarConfig, shows it, and reports the
 * error to ErrorTrackerManager when it appears. The public entry point is
 * createTrackedErrorSnackbar. It maps the ErrorCodeContext to an error context, gives that context
 * a fresh id and writes the formatted code into the config's actionLabel. Then it calls
 * showErrorSnackbar, which builds the view through createErrorSnackbar, attaches the tracking
 * callback and shows it. The caller's config object is changed along the way.
 */
package com.quanerex.android.errorhandler.v2.core.errorsnackbar

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.common.annotation.KeepName
import com.quanerex.android.andesui.snackbar.duration.AndesSnackbarDuration
import com.quanerex.android.andesui.snackbar.type.AndesSnackbarType
import com.quanerex.android.errorhandler.v2.R
import com.quanerex.android.errorhandler.v2.tracks.ErrorTrackerManager
import com.quanerex.android.errorhandler.tracks.ErrorVisualType
import app.error.ErrorContextMapper
import snackbar.ErrorSnackbarConfig
import app.button.TextButton
import snackbarcallback.SnackbarCallback
import snackbar.ConformitySnackbar
import support.ErrorCodeContext
import support.RandomId
import support.formatErrorCode

@KeepName
object ErrorSnackbarHandler {
    @SuppressLint("Range")
    private fun createErrorSnackbar(
        context: Context,
        root: ViewGroup,
        snackbarConfig: ErrorSnackbarConfig
    ): ConformitySnackbar {
        // The snackbar starts as INFINITE and is shortened below only when there is no error code
        // to show.
        val conformitySnackbar = ConformitySnackbar(
            context = context,
            view = root,
            type = AndesSnackbarType.ERROR,
            text = snackbarConfig.message,
            duration = AndesSnackbarDuration.INFINITE
        )

        // With an actionLabel the code is shown and the snackbar stays until dismissed. Without
        // one it takes the NORMAL duration, so a plain message hides by itself.
        if (snackbarConfig.actionLabel != null) {
            conformitySnackbar.setErrorCode(snackbarConfig.actionLabel)
        } else {
            conformitySnackbar.setDuration(AndesSnackbarDuration.NORMAL)
        }
        if (snackbarConfig.retryListener != null) {
            // The listener reads retryListener again at click time through invokeRetryClick. If
            // the config's listener is later set to null, a click does nothing.
            val listener = View.OnClickListener { invokeRetryClick(snackbarConfig, it) }

            // A caller-supplied secondaryMessage replaces the default retry label from resources.
            val buttonText = snackbarConfig.secondaryMessage
                ?: root.context.resources.getString(
                    R.string.error_handler_core_retry_button
                )
            conformitySnackbar.setAction(TextButton(buttonText, listener))
        }

        return conformitySnackbar
    }

    private fun showErrorSnackbar(
        context: Context,
        root: ViewGroup,
        snackbarConfig: ErrorSnackbarConfig,
        snackbarCallbacks: SnackbarCallback?
    ): ConformitySnackbar {
        val conformitySnackbar = createErrorSnackbar(context, root, snackbarConfig)

        // The callback is attached before show() so that it is in place when the snackbar appears.
        snackbarCallbacks?.let { conformitySnackbar.addCallback(it) }

        conformitySnackbar.show()

        return conformitySnackbar
    }

    @JvmStatic
    fun createTrackedErrorSnackbar(
        context: Context,
        root: ViewGroup,
        snackbarConfig: ErrorSnackbarConfig,
        errorCodeContext: ErrorCodeContext
    ): ConformitySnackbar {
        val errorContext = ErrorContextMapper.toErrorContext(errorCodeContext)
        // Each call gets a new id, so every displayed snackbar carries its own code id, both in
        // its label and in the tracked event.
        errorContext.codeId = RandomId.generateId()

        // This overwrites any actionLabel the caller set. Because the config is mutated, reusing
        // it later keeps this label.
        snackbarConfig.actionLabel = errorContext.formatErrorCode

        return showErrorSnackbar(
            context, root, snackbarConfig,
            object : SnackbarCallback {
                override fun onShown() {
                    // Tracking fires on onShown rather than on creation, so only a snackbar that
                    // actually appears is reported.
                    ErrorTrackerManager.track(
                        errorContext,
                        ErrorVisualType.VISUAL_TYPE_SNACKBAR,
                        context
                    )
                }

                // Dismissal is not tracked.
                override fun onDismissed() {
                }
            }
        )
    }

    private fun invokeRetryClick(snackbarConfig: ErrorSnackbarConfig, view: View) {
        snackbarConfig.retryListener?.onClick(view)
    }
}
