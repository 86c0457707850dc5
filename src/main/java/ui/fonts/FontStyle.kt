package ui.fonts

import com.quanerex.android.on.demand.resources.core.model.Style

/**
 * Represents the font configuration used to render text.
 */
sealed class FontStyle {

    /**
     * Default font style.
     */
    object Default : FontStyle()

    /**
     * Custom font with a given style.
     *
     * @property style The desired style of the font.
     */
    data class Font(
        val style: Style = Style.REGULAR,
    ) : FontStyle()
}
