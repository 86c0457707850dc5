package header

import com.quanerex.android.andesui.feedback.screen.color.AndesFeedbackScreenColor

/**
 * How a feedback screen's header is coloured: in a given colour, or in the screen's own (none).
 */
sealed class HeaderColor {
    class CustomColor(val color: AndesFeedbackScreenColor) : HeaderColor()

    object HeaderColorKind : HeaderColor()
}
