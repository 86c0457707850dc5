package feedbackscreen

/**
 * A full-screen feedback block: the content it shows, the action run once its view is created and
 * the error code shown under the content (null shows none).
 */
interface FeedbackScreenComponent {

    fun createView(): FeedbackScreenContent

    fun getViewCreatedAction(): () -> Unit

    fun getErrorCode(): String?
}
