/*
 * Maps each list item padding size to pixels, using the matching spacing dimension resource.
 */
package ui.padding

import android.content.Context
import app.resources5.ResourceIds
import com.quanerex.android.andesui.list.padding.AndesListItemPadding

fun AndesListItemPadding.toPixels(context: Context): Int = when (this) {
    // NONE needs no resource lookup.
    AndesListItemPadding.NONE -> 0
    // getDimensionPixelSize converts the dimension into whole pixels for the device's density.
    AndesListItemPadding.SIZE_16 -> context.resources.getDimensionPixelSize(ResourceIds.andes_spacing_16)
    AndesListItemPadding.SIZE_24 -> context.resources.getDimensionPixelSize(ResourceIds.andes_spacing_24)
    AndesListItemPadding.SIZE_32 -> context.resources.getDimensionPixelSize(ResourceIds.andes_spacing_32)
    AndesListItemPadding.SIZE_40 -> context.resources.getDimensionPixelSize(ResourceIds.andes_spacing_40)
}
