/*
 * Builds the titles, subtitles, icons, retry buttons and error codes shared by the full-screen
 * error components. Network and server configs both take their text from string resources, but
 * only the server subtitle gets the footer appended.
 */
package com.quanerex.android.errorhandler.v2.core.errorscreen

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import app.error.ErrorContext
import com.google.android.gms.common.annotation.KeepName
import com.quanerex.android.errorhandler.v2.ErrorDrawables
import com.quanerex.android.errorhandler.v2.ErrorHandlerResources
import feedbackaction.FeedbackButton
import support.RandomId
import support.formatErrorCode

@KeepName
object ErrorScreenBuilder {

    @JvmStatic
    fun appendFooter(description: String, context: Context): String {
        val footer = context.getString(ErrorHandlerResources.descriptionFooter)
        // The blank check keeps the footer from starting with empty lines. "Oops" gives "Oops",
        // two newlines, then the footer. "" or "  " gets no separator, so "  " gives "  " directly
        // followed by the footer.
        val separator = if (description.isNotBlank()) "\n\n" else ""
        return "$description$separator$footer"
    }

    @JvmStatic
    fun buildRetryButton(
        context: Context,
        errorScreenConfig: ErrorScreenConfig
    ): FeedbackButton? {
        // Returns null when the config has no retry listener, which leaves the screen without a
        // button.
        return errorScreenConfig.retryListener?.let { retryListener ->
            FeedbackButton(
                text = context.getString(ErrorHandlerResources.coreButtonLabel),
                callback = retryListener
            )
        }
    }

    @JvmStatic
    fun createNetworkIcon(context: Context): Drawable? {
        return ContextCompat.getDrawable(context, ErrorDrawables.errorImage)
    }

    @JvmStatic
    fun createNetworkErrorConfig(
        context: Context,
        retryListener: android.view.View.OnClickListener?
    ): ErrorScreenConfig {
        // Network text is used as it comes from resources, with no footer appended.
        val title = context.getString(ErrorHandlerResources.coreNetworkTitle)
        val description = context.getString(ErrorHandlerResources.coreNetworkSubtitle)
        return ErrorScreenConfig(
            title = title,
            subtitle = description,
            retryListener = retryListener
        )
    }

    @JvmStatic
    fun createServerIcon(context: Context): Drawable? {
        return ContextCompat.getDrawable(context, ErrorDrawables.errorIcon)
    }

    @JvmStatic
    fun createServerErrorConfig(
        context: Context,
        retryListener: android.view.View.OnClickListener?
    ): ErrorScreenConfig {
        val title = context.getString(ErrorHandlerResources.coreServerTitle)
        val descriptionBase = context.getString(ErrorHandlerResources.coreServerSubtitle)
        // Server errors append the footer to the resource subtitle.
        val description = appendFooter(descriptionBase, context)
        return ErrorScreenConfig(
            title = title,
            subtitle = description,
            retryListener = retryListener
        )
    }

    /**
     * Gives the error context a fresh code id and stores the resulting error code on the config.
     */
    @JvmStatic
    fun bindErrorContext(errorScreenConfig: ErrorScreenConfig, errorContext: ErrorContext) {
        // Mutates both arguments: each call replaces the code id with a new one and overwrites the
        // config's errorCode. The code is read only after the new id has been assigned.
        errorContext.codeId = RandomId.generateId()
        errorScreenConfig.errorCode = errorContext.formatErrorCode
    }
}
