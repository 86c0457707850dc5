package com.quanerex.android.errorhandler.v2.core.errorscreen

import android.view.View
import android.view.ViewGroup
import app.error.ErrorContext
import feedbackscreen.FeedbackScreenComponent

/**
 * Factory for full-screen error components.
 * Picks the server component when an error context is given, the network one otherwise.
 */
object ErrorComponentFactory {

    fun createComponent(
        errorContext: ErrorContext?,
        root: ViewGroup,
        retryListener: View.OnClickListener?
    ): FeedbackScreenComponent {
        // A null context selects the network component, which shows no error code and tracks
        // nothing.
        return if (errorContext != null) {
            ServerAndesFeedbackScreenErrorComponent(
                context = root.context,
                errorContext = errorContext,
                retryListener = retryListener
            )
        } else {
            NetworkErrorComponent(
                context = root.context,
                retryListener = retryListener
            )
        }
    }
}
