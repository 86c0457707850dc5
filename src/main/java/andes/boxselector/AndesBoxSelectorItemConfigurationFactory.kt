/*
 * Turns the raw attributes of a box selector item into its final configuration. A radius of -1 is
 * replaced by the default dimension. The background drawable is built from the selected, error and
 * enabled flags, and the padding values are checked for usability. The flags themselves are copied
 * straight from the attributes.
 */
package andes.boxselector

import andes.R
import android.content.Context
import android.graphics.drawable.Drawable
import drawable.BoxSelectorDrawables

internal object AndesBoxSelectorItemConfigurationFactory {
    fun createConfiguration(context: Context, attrs: BoxSelectorItemAttrs): AndesBoxSelectorItemConfiguration {
        val radius = if (attrs.radius == -1f) context.resources.getDimension(
            R.dimen.box_selector_item_radius) else attrs.radius

        val padding = PaddingItem(
            attrs.generalPadding,
            attrs.paddingLeft,
            attrs.paddingTop,
            attrs.paddingRight,
            attrs.paddingBottom,
            attrs.paddingStart,
            attrs.paddingEnd
        )
        return AndesBoxSelectorItemConfiguration(
            attrs.isSelected,
            attrs.isEnabled,
            attrs.isError,
            createBackground(context, attrs.isSelected, attrs.isError, radius, attrs.isEnabled),
            validatePadding(padding)
        )
    }

    private fun validatePadding(padding: PaddingItem): Boolean {
        return when {
            // A general padding other than -1 or 0 passes at once. Otherwise every side needs a
            // positive value: left or start for one side, right or end for the other, plus top and
            // bottom. Example: general -1, start 8, end 8, top 4, bottom 0 gives false, because
            // bottom fails.
            padding.generalPadding != -1f && padding.generalPadding != 0f -> true
            !(isValidDimension(padding.paddingLeft) || isValidDimension(padding.paddingStart)) -> false
            !(isValidDimension(padding.paddingEnd) || isValidDimension(padding.paddingRight)) -> false
            !isValidDimension(padding.paddingTop) -> false
            !isValidDimension(padding.paddingBottom) -> false
            else -> true
        }
    }

    private fun createBackground(context: Context, selected: Boolean, error: Boolean, radius: Float, enabled: Boolean): Drawable {
        // Highlighted stroke when selected, or when in error while enabled
        val strokeWidth = (if (!selected && (!error || !enabled)) {
            context.resources.getDimension(R.dimen.box_selector_item_stroke_width)
        } else {
            context.resources.getDimension(R.dimen.box_selector_item_highlighted_stroke_width)
        }).toInt()
        return when {
            selected -> BoxSelectorDrawables.createRoundedDrawable(context, BoxSelectorDrawables.getSelectedColor(context), strokeWidth, radius)
            error -> BoxSelectorDrawables.createRoundedDrawable(context, BoxSelectorDrawables.getErrorColor(context), strokeWidth, radius)
            else -> BoxSelectorDrawables.createRoundedDrawable(context, BoxSelectorDrawables.getDefaultColor(context), strokeWidth, radius)
        }
    }
    private fun isValidDimension(dimension: Float): Boolean = dimension != -1f && dimension > 0f
}
