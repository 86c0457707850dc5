/*
 * Shows a full-screen error built from a caller-supplied config, with no image and a retry button
 * only when the config has a listener. Construction binds the error context, which stamps a fresh
 * code id and writes the error code into the config, so getErrorCode can return it. Once the view
 * is created, the error is tracked as a screen.
 */
package com.quanerex.android.errorhandler.v2.core.errorscreen

import android.content.Context
import app.error.ErrorContext
import com.quanerex.android.errorhandler.v2.tracks.ErrorTrackerManager
import com.quanerex.android.errorhandler.tracks.ErrorVisualType
import feedbackscreen.FeedbackScreenComponent
import feedbackscreen.FeedbackScreenContent

/**
 * Full-screen error component whose title, subtitle and retry button
 * come from the caller's [errorScreenConfig].
 */
class CustomAndesFeedbackScreenErrorComponent(
    private val context: Context,
    private val errorScreenConfig: ErrorScreenConfig,
    private val errorCodeContext: ErrorContext
) : FeedbackScreenComponent {

    init {
        ErrorScreenBuilder.bindErrorContext(errorScreenConfig, errorCodeContext)
    }

    override fun createView(): FeedbackScreenContent {
        return FeedbackScreenContent(
            title = errorScreenConfig.title,
            subtitle = errorScreenConfig.subtitle,
            imageDrawable = null,
            emptyStateButton = ErrorScreenBuilder.buildRetryButton(context, errorScreenConfig)
        )
    }

    /**
     * Tracks against the same error context whose code id was set in init.
     */
    override fun getViewCreatedAction(): () -> Unit = {
        errorCodeContext
        ErrorTrackerManager.track(errorCodeContext, ErrorVisualType.VISUAL_TYPE_SCREEN, context)
    }

    override fun getErrorCode(): String? {
        return errorScreenConfig.errorCode
    }
}
