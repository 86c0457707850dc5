/*
 * Shows the network error screen: resource title and subtitle, the network icon, and a retry
 * button when a listener is given. It binds no error context, so it tracks nothing and reports no
 * error code.
 */
package com.quanerex.android.errorhandler.v2.core.errorscreen

import android.content.Context
import android.view.View
import feedbackscreen.FeedbackScreenComponent
import feedbackscreen.FeedbackScreenContent

class NetworkErrorComponent(
    private val context: Context,
    private val retryListener: View.OnClickListener?
) : FeedbackScreenComponent {

    /**
     * Built on first use, so the resource strings are read when the view is created rather than at
     * construction.
     */
    private val errorScreenConfig by lazy {
        ErrorScreenBuilder.createNetworkErrorConfig(
            context = context,
            retryListener = retryListener
        )
    }

    override fun createView(): FeedbackScreenContent {
        return FeedbackScreenContent(
            title = errorScreenConfig.title,
            subtitle = errorScreenConfig.subtitle,
            imageDrawable = ErrorScreenBuilder.createNetworkIcon(context),
            emptyStateButton = ErrorScreenBuilder.buildRetryButton(context, errorScreenConfig)
        )
    }

    override fun getViewCreatedAction(): () -> Unit {
        return {}
    }

    override fun getErrorCode(): String? {
        return null
    }
}
