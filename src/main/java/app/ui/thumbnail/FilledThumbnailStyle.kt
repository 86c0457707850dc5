/*
 * Resolves thumbnail colors for the filled look. Each method picks an AndesThumbnailTokens
 * styleable index by hierarchy or content type, then passes it to v_2.a with the array from
 * resolveAttributes and a fallback color resource. The result depends only on hierarchy and, for
 * the type color, on the Display2 kind; accentColor and highlighted never change it. Background
 * and border share the andes_blue_500 fallback, while type and icon fall back to white or
 * andes_blue_300.
 */
package app.ui.thumbnail

import android.content.Context
import app.color.ColorToken
import app.icon.Display2
import app.resources.R
import app.theme.Theme
import com.quanerex.android.andesui.thumbnail.hierarchy.AndesThumbnailHierarchy
import com.quanerex.android.andesui.utils.v_2

internal class FilledThumbnailStyle : ThumbnailStyle {

    /**
     * The when covers the three hierarchy values with no else, so a new hierarchy value stops this
     * from compiling until a branch is added.
     */
    override fun resolveDefaultColor(
        context: Context,
        hierarchy: AndesThumbnailHierarchy,
        accentColor: ColorToken,
        selected: Boolean,
        highlighted: Boolean,
    ): ColorToken? =
        v_2.a(
            context,
            resolveAttributes(context),
            when(hierarchy) {
                AndesThumbnailHierarchy.DEFAULT -> R.styleable.AndesThumbnailTokens_filledHierarchyDefaultBackgroundColor
                AndesThumbnailHierarchy.LOUD -> R.styleable.AndesThumbnailTokens_filledHierarchyLoudBackgroundColor
                AndesThumbnailHierarchy.QUIET -> R.styleable.AndesThumbnailTokens_filledHierarchyQuietBackgroundColor
            },
            R.color.andes_blue_500
        )

    override fun resolveTypeColor(
        context: Context,
        hierarchy: AndesThumbnailHierarchy,
        accentColor: ColorToken,
        selected: Boolean,
        type: Display2,
        theme: Theme?,
        highlighted: Boolean,
    ): ColorToken? =
        when {
            // Image content is checked before hierarchy, so an Image or AsyncImage thumbnail
            // always gets typeImageDefaultTypeColor: a LOUD image falls back to white, not
            // andes_blue_300.
            type is Display2.Image || type is Display2.AsyncImage ->
                v_2.a(
                    context,
                    resolveAttributes(context),
                    R.styleable.AndesThumbnailTokens_typeImageDefaultTypeColor,
                    R.color.andes_white
                )
            else -> when(hierarchy) {
                AndesThumbnailHierarchy.DEFAULT -> v_2.a(
                    context,
                    resolveAttributes(context),
                    R.styleable.AndesThumbnailTokens_filledHierarchyDefaultTypeColor,
                    R.color.andes_white
                )
                // LOUD and QUIET share the andes_blue_300 fallback, while DEFAULT falls back to
                // white.
                AndesThumbnailHierarchy.LOUD -> v_2.a(
                    context,
                    resolveAttributes(context),
                    R.styleable.AndesThumbnailTokens_filledHierarchyLoudTypeColor,
                    R.color.andes_blue_300
                )
                AndesThumbnailHierarchy.QUIET -> v_2.a(
                    context,
                    resolveAttributes(context),
                    R.styleable.AndesThumbnailTokens_filledHierarchyQuietTypeColor,
                    R.color.andes_blue_300
                )
            }
        }

    /**
     * Border mirrors the background lookup: same hierarchy mapping, same andes_blue_500 fallback,
     * only the border tokens differ.
     */
    override fun resolveBorderColor(
        context: Context,
        hierarchy: AndesThumbnailHierarchy,
        selected: Boolean,
        accentColor: ColorToken,
        theme: Theme?,
        highlighted: Boolean,
    ): ColorToken? =
        v_2.a(
            context,
            resolveAttributes(context),
            when(hierarchy) {
                AndesThumbnailHierarchy.DEFAULT -> R.styleable.AndesThumbnailTokens_filledHierarchyDefaultBorderColor
                AndesThumbnailHierarchy.LOUD -> R.styleable.AndesThumbnailTokens_filledHierarchyLoudBorderColor
                AndesThumbnailHierarchy.QUIET -> R.styleable.AndesThumbnailTokens_filledHierarchyQuietBorderColor
            },
            R.color.andes_blue_500
        )

    /**
     * The icon color ignores hierarchy and uses the same definedTypeColor token and andes_blue_300
     * fallback as OutlinedThumbnailStyle.
     */
    override fun resolveIconColor(
        context: Context,
        selected: Boolean,
        theme: Theme?,
    ): ColorToken? =
        v_2.a(
            context,
            resolveAttributes(context),
            R.styleable.AndesThumbnailTokens_definedTypeColor,
            R.color.andes_blue_300
        )

}
