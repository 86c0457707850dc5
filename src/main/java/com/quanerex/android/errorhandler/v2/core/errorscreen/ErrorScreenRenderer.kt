package com.quanerex.android.errorhandler.v2.core.errorscreen

import android.view.View
import android.view.ViewGroup
import app.error.ErrorContextMapper
import com.quanerex.android.andesui.feedback.screen.FeedbackScreenFactory
import support.ErrorCodeContext

/**
 * Adds Andes error screen variants into a parent ViewGroup.
 *
 * Preconditions:
 * - [root] is the parent ViewGroup that owns the error screen.
 * - [index] is used only by the indexed API shape; it does not change the rendered variant.
 * - [retryListener] is optional and may be null.
 * - [errorCodeContext] is optional and only affects the selected error component.
 */
object ErrorScreenRenderer {

    /**
     * index is ignored. The screen is always appended as the last child of root.
     */
    @JvmStatic
    fun addErrorScreenAt(
        root: ViewGroup,
        @Suppress("UNUSED_PARAMETER") index: Int,
        retryListener: View.OnClickListener?,
        errorCodeContext: ErrorCodeContext?
    ) {
        addErrorScreen(root, retryListener, errorCodeContext)
    }

    @JvmStatic
    fun addErrorScreen(
        root: ViewGroup,
        retryListener: View.OnClickListener?,
        errorCodeContext: ErrorCodeContext?
    ) {
        // The mapper runs only for a non-null errorCodeContext. The built view is added to root as
        // its last child.
        FeedbackScreenFactory.create(
            root.context,
            ErrorComponentFactory.createComponent(
                errorContext = errorCodeContext?.let { ErrorContextMapper.toErrorContext(it) },
                root = root,
                retryListener = retryListener
            )
        ).also { root.addView(it) }
    }

    @JvmStatic
    fun addCustomErrorScreen(
        root: ViewGroup,
        errorScreenConfig: ErrorScreenConfig,
        errorCodeContext: ErrorCodeContext
    ) {
        // Builds from a copy, so the caller's config is never modified and its errorCode stays
        // null. Repeated calls with the same config each add the footer to the original subtitle
        // only once.
        FeedbackScreenFactory.create(
            root.context,
            CustomAndesFeedbackScreenErrorComponent(
                context = root.context,
                errorScreenConfig = errorScreenConfig.copy(
                    title = errorScreenConfig.title,
                    subtitle = ErrorScreenBuilder.appendFooter(errorScreenConfig.subtitle, root.context),
                    retryListener = errorScreenConfig.retryListener
                ),
                errorCodeContext = ErrorContextMapper.toErrorContext(errorCodeContext)
            )
        ).also { root.addView(it) }
    }
}
