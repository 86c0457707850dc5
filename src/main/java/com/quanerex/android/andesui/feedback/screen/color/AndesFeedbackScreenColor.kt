package com.quanerex.android.andesui.feedback.screen.color

/**
 * The colour of a feedback screen's header, as ARGB.
 */
enum class AndesFeedbackScreenColor(val argb: Int) {
    GREEN(0xFF00A650.toInt()),
    ORANGE(0xFFFF7733.toInt()),
    RED(0xFFF23D4F.toInt())
}
