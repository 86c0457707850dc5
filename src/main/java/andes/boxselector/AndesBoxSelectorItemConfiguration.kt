/*
 * Holds one box selector item's resolved flags, background drawable and padding check.
 */
package andes.boxselector

import android.graphics.drawable.Drawable

internal data class AndesBoxSelectorItemConfiguration (
    val isSelected: Boolean,
    val isEnabled: Boolean,
    val isError: Boolean,
    val backgroundDrawable: Drawable,
    val isPaddingValid: Boolean
)
