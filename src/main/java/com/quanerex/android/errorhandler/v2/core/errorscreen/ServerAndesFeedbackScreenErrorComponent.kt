/*
 * Shows the server error screen from resource text with the footer, the server icon and an
 * optional retry button. Construction binds the error context, giving it a fresh code id and
 * storing the resulting code on the config, which getErrorCode returns. After the view is created,
 * the error is tracked as a screen.
 */
package com.quanerex.android.errorhandler.v2.core.errorscreen

import android.content.Context
import android.view.View
import app.error.ErrorContext
import com.quanerex.android.errorhandler.v2.tracks.ErrorTrackerManager
import com.quanerex.android.errorhandler.tracks.ErrorVisualType
import feedbackscreen.FeedbackScreenComponent
import feedbackscreen.FeedbackScreenContent

/**
 * Full-screen server error component.
 *
 * [retryListener] may be null when the screen should render without a button.
 */
class ServerAndesFeedbackScreenErrorComponent(
    private val context: Context,
    private val errorContext: ErrorContext,
    private val retryListener: View.OnClickListener?
) : FeedbackScreenComponent {

    private val errorScreenConfig by lazy {
        ErrorScreenBuilder.createServerErrorConfig(
            context = context,
            retryListener = retryListener
        )
    }

    /**
     * Reading errorScreenConfig here forces the lazy config during construction. This works
     * because the delegate declared above is initialized first, since Kotlin runs property
     * initializers and init blocks in declaration order.
     */
    init {
        ErrorScreenBuilder.bindErrorContext(errorScreenConfig, errorContext)
    }

    override fun createView(): FeedbackScreenContent {
        return FeedbackScreenContent(
            title = errorScreenConfig.title,
            subtitle = errorScreenConfig.subtitle,
            imageDrawable = ErrorScreenBuilder.createServerIcon(context),
            emptyStateButton = ErrorScreenBuilder.buildRetryButton(context, errorScreenConfig)
        )
    }

    override fun getViewCreatedAction(): () -> Unit {
        return {
            ErrorTrackerManager.track(errorContext, ErrorVisualType.VISUAL_TYPE_SCREEN, context)
        }
    }

    override fun getErrorCode(): String? {
        return errorScreenConfig.errorCode
    }
}
