package com.quanerex.android.andesui.feedback.screen.header

/**
 * The description below a feedback screen's title.
 */
class FeedbackScreenDescription(val text: String)
