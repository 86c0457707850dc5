package com.quanerex.android.andesui.feedback.screen.header

/**
 * The header of a feedback screen: its title (with its description) and the image above it, if any.
 */
class FeedbackScreenHeader(val title: FeedbackScreenTitle, val asset: FeedbackScreenAsset?)
