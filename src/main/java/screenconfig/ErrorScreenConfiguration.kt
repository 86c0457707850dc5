package screenconfig

import feedbackaction.FeedbackButton
import feedbackscreen.FeedbackScreenComponent
import feedbackscreen.FeedbackScreenContent

/**
 * The error handler's first form of a feedback screen component: its content, the action run once
 * the view is built and the error code to show.
 */
interface ErrorScreenConfiguration : FeedbackScreenComponent {

    fun buildScreen(): ErrorScreenContent

    fun getRetryAction(): () -> Unit

    override fun createView(): FeedbackScreenContent = buildScreen().let { content ->
        FeedbackScreenContent(
            title = content.title,
            subtitle = content.message,
            imageDrawable = content.illustration,
            emptyStateButton = content.action?.let { FeedbackButton(it.text, it.listener) }
        )
    }

    override fun getViewCreatedAction(): () -> Unit = getRetryAction()
}
