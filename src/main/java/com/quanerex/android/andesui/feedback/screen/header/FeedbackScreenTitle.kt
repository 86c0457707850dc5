package com.quanerex.android.andesui.feedback.screen.header

/**
 * The title of a feedback screen's header and the description below it, if any.
 */
class FeedbackScreenTitle(val text: String, val description: FeedbackScreenDescription? = null)
