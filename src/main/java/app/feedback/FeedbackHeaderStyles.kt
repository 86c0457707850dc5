package app.feedback

/**
 * The styles of a feedback screen's header.
 */
object FeedbackHeaderStyles {
    /**
     * How the header's image is drawn.
     */
    enum class Asset { DEFAULT }
}
