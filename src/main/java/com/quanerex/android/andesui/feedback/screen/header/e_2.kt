package com.quanerex.android.andesui.feedback.screen.header

/**
 * The title of a feedback screen's header and the description below it, if any.
 */
class e_2(val text: String, val description: f_2? = null)
