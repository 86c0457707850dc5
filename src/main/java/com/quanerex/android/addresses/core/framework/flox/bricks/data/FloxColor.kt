/*
 * Maps named palette colors to color resource ids and turns text into a color int. resolveColor
 * first looks for an entry whose name matches case-insensitively and reads its resource through
 * ContextCompat. If nothing matches, it parses the text as a color literal.
 */
package com.quanerex.android.addresses.core.framework.flox.bricks.data

import android.content.Context
import android.graphics.Color
import androidx.core.content.ContextCompat
import app.resources5.Colors
import res.AddressesDrawables

enum class FloxColor(val color: Int) {
    BRAND(AddressesDrawables.brand),
    ACCENT(Colors.accent),
    PRIMARY(Colors.primary),
    SECONDARY(Colors.secondary),
    DISABLED(Colors.disabled),
    NEGATIVE(Colors.negative),
    CAUTION(Colors.caution),
    POSITIVE(Colors.positive),
    LINK(Colors.link),
    WHITE(Colors.white),
    WHITE_LINK(Colors.white_link),
    FEEDBACK_NEGATIVE(Colors.feedback_negative),
    FEEDBACK_CAUTION(Colors.feedback_caution),
    FEEDBACK_POSITIVE(Colors.feedback_positive),
    BG_PRIMARY(Colors.bg_primary),
    BG_SECONDARY(Colors.bg_secondary);

    companion object {
        fun resolveColor(context: Context, color: String): Int {
            // For example, "positive" and "POSITIVE" both match POSITIVE. "#FF0000" matches no
            // entry and falls through to Color.parseColor, which throws IllegalArgumentException
            // on text it cannot parse.
            val foundColor = values().firstOrNull { it.name.equals(color, ignoreCase = true) }
                ?.let { ContextCompat.getColor(context, it.color) }

            // Not a known color name: treat the value as a color string
            return foundColor
                ?: Color.parseColor(color)
        }
    }
}
