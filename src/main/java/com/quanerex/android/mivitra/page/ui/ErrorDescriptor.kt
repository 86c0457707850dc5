/*
 * Describes the error screens a page can show and draws them into a FrameLayout, through
 * ErrorScreenRenderer or, in debug mode, through AlternativeErrorViewSetup. GenericError is the
 * only subtype that reads WebkitErrorConfig; the two front-web subtypes ignore it. Each subtype
 * wraps the optional retry callback in a click listener only when one is given.
 */
package com.quanerex.android.mivitra.page.ui

import android.view.View
import android.widget.FrameLayout
import app.webkit.appconfig.WebkitErrorConfig
import com.quanerex.android.errorhandler.v2.core.errorscreen.ErrorScreenConfig
import com.quanerex.android.errorhandler.v2.core.errorscreen.ErrorScreenRenderer
import com.quanerex.android.mivitra.page.error.PageWebkitErrorScreenInfo
import com.quanerex.android.mivitra.page.ui.error.AlternativeErrorViewSetup
import com.quanerex.android.mivitra.pagenativeactions.model.PageErrorScreenConfig
import resources2.EmptyStateTexts
import support.ErrorCodeContext

/**
 * Each subtype builds its PageWebkitErrorScreenInfo at construction. showError only renders it into the
 * container.
 */
sealed class ErrorDescriptor(val error: PageWebkitErrorScreenInfo) {

    /**
     * Adds the error views into errorContainer; webkitErrorConfig decides only whether the debug
     * screen is used.
     */
    abstract fun showError(errorContainer: FrameLayout, webkitErrorConfig: WebkitErrorConfig)

    /**
     * Takes the ErrorCodeContext from the WebkitPageError and keeps it null when that is null.
     * Otherwise a null statusCode becomes 0 and an empty screen becomes null, so screen "" with no
     * status code gives screen null and statusCode 0.
     */
    class GenericError(
        error: WebkitPageError,
        screen: String? = null,
        statusCode: Int? = null,
        retry: (() -> Unit)? = null,
    ) : ErrorDescriptor(
        PageWebkitErrorScreenInfo(
            title = EmptyStateTexts.titleRes,
            subTitle = EmptyStateTexts.subTitleRes,
            buttonAction = retry,
            errorCodeContext = error.errorCodeContext?.copy(
                statusCode = statusCode ?: 0,
                screen = screen.takeUnless { it.isNullOrEmpty() }
            ),
            debugErrorTitle = error.altErrorTitle,
            debugErrorDescription = error.description
        )
    ) {

        override fun showError(errorContainer: FrameLayout, webkitErrorConfig: WebkitErrorConfig) {
            // The debug screen shows debugErrorTitle and debugErrorDescription, which only this
            // subtype fills.
            if (webkitErrorConfig.isDebugErrorScreenEnabled) {
                AlternativeErrorViewSetup(errorContainer, error).inflate()
            } else {
                with(error) {
                    ErrorScreenRenderer.addErrorScreen(
                        root = errorContainer,
                        retryListener = buttonAction?.let {
                            // The clicked view is ignored; a click only runs the retry callback.
                            View.OnClickListener { view -> buttonAction.invoke() }
                        },
                        errorCodeContext = errorCodeContext
                    )
                }
            }
        }
    }

    /**
     * Passes the given ErrorCodeContext through unchanged and sets no debug texts.
     */
    class GenericFrontWebError(
        errorCodeContext: ErrorCodeContext?,
        retry: (() -> Unit)?,
    ) : ErrorDescriptor(
        PageWebkitErrorScreenInfo(
            title = EmptyStateTexts.titleRes,
            subTitle = EmptyStateTexts.subTitleRes,
            buttonAction = retry,
            errorCodeContext = errorCodeContext
        )
    ) {
        override fun showError(errorContainer: FrameLayout, webkitErrorConfig: WebkitErrorConfig) {
            ErrorScreenRenderer.addErrorScreen(
                root = errorContainer,
                retryListener = error.buttonAction?.let {
                    View.OnClickListener { view -> error.buttonAction.invoke() }
                },
                errorCodeContext = error.errorCodeContext
            )
        }
    }

    /**
     * The info keeps the default title and subtitle resources, while the texts from
     * PageErrorScreenConfig are stored separately for rendering.
     */
    class CustomFrontWebError(
        errorCodeContext: ErrorCodeContext?,
        pageErrorScreenConfig: PageErrorScreenConfig,
    ) : ErrorDescriptor(
        PageWebkitErrorScreenInfo(
            title = EmptyStateTexts.titleRes,
            subTitle = EmptyStateTexts.subTitleRes,
            buttonAction = pageErrorScreenConfig.retryListener,
            errorCodeContext = errorCodeContext
        )
    ) {
        private val title: String = pageErrorScreenConfig.title
        private val message: String = pageErrorScreenConfig.subtitle

        override fun showError(errorContainer: FrameLayout, webkitErrorConfig: WebkitErrorConfig) {
            val errorCodeContext = error.errorCodeContext
            // Without an ErrorCodeContext nothing is added to the container.
            if (errorCodeContext != null) {
                ErrorScreenRenderer.addCustomErrorScreen(
                    root = errorContainer,
                    errorScreenConfig = ErrorScreenConfig(
                        title = title,
                        subtitle = message,
                        retryListener = error.buttonAction?.let {
                            View.OnClickListener { view -> error.buttonAction.invoke() }
                        }
                    ),
                    errorCodeContext = errorCodeContext
                )
            }
        }
    }
}
