/*
 * Declares the four color lookups a thumbnail style must answer (background, type, border and
 * icon), each returning a nullable ColorToken, plus a default resolveAttributes. Implementations
 * index the array from resolveAttributes with AndesThumbnailTokens entries; FilledThumbnailStyle
 * and OutlinedThumbnailStyle both use the default unchanged.
 */
package app.ui.thumbnail

import android.content.Context
import android.content.res.TypedArray
import app.color.ColorToken
import app.icon.Display2
import app.resources.R
import app.theme.Theme
import com.quanerex.android.andesui.thumbnail.hierarchy.AndesThumbnailHierarchy
import com.quanerex.android.andesui.utils.o_2

/**
 * resolveBorderColor takes selected before accentColor, unlike resolveDefaultColor and
 * resolveTypeColor, so positional calls must follow each signature's own order.
 */
internal interface ThumbnailStyle {

    fun resolveDefaultColor(
        context: Context,
        hierarchy: AndesThumbnailHierarchy,
        accentColor: ColorToken,
        selected: Boolean,
        highlighted: Boolean,
    ): ColorToken?

    fun resolveTypeColor(
        context: Context,
        hierarchy: AndesThumbnailHierarchy,
        accentColor: ColorToken,
        selected: Boolean,
        type: Display2,
        theme: Theme?,
        highlighted: Boolean,
    ): ColorToken?

    fun resolveBorderColor(
        context: Context,
        hierarchy: AndesThumbnailHierarchy,
        selected: Boolean,
        accentColor: ColorToken,
        theme: Theme?,
        highlighted: Boolean,
    ): ColorToken?

    fun resolveIconColor(
        context: Context,
        selected: Boolean,
        theme: Theme?,
    ): ColorToken?

    // Styled attributes holding the thumbnail color tokens.
    fun resolveAttributes(context: Context): TypedArray =
        o_2.g(
            context,
            R.styleable.AndesThumbnailTokens,
            R.attr.andesAvatarStylePrefix,
            R.style.AndesAvatarStyle,
        )
}
