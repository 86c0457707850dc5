/*
 * Holds the two color tokens that createStateDrawable assigns to the enabled and pressed states.
 */
package app.background

import app.color.ColorToken

    data class BackgroundColorConfig(
        val enabledColor: ColorToken,
        val pressedColor: ColorToken
    )
