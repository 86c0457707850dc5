/*
 * Resolves thumbnail colors for the outlined look, where the highlighted flag can swap a token
 * lookup for accentColor. Each method matches LOUD and QUIET explicitly and sends every other
 * hierarchy to an else branch that reads the default-hierarchy tokens. Paths that are not
 * highlighted pass the array from resolveAttributes, an outlined styleable index and a fallback
 * color resource to v_2.a. Worked case, highlighted QUIET text content: background and border both
 * return accentColor, and the type color is accentColor's copy at alpha 0.1f.
 */
package app.ui.thumbnail

import android.content.Context
import app.color.ColorToken
import app.icon.Display2
import app.resources.R
import app.theme.Theme
import com.quanerex.android.andesui.thumbnail.hierarchy.AndesThumbnailHierarchy
import com.quanerex.android.andesui.utils.v_2

internal class OutlinedThumbnailStyle : ThumbnailStyle {

    companion object

    /**
     * Because of the else branch, DEFAULT and any hierarchy value added later resolve to the
     * default tokens with a transparent fallback, with no compile error to flag them.
     */
    override fun resolveDefaultColor(
        context: Context,
        hierarchy: AndesThumbnailHierarchy,
        accentColor: ColorToken,
        selected: Boolean,
        highlighted: Boolean,
    ): ColorToken? =
        when(hierarchy) {
            // LOUD ignores highlighted here and always reads the loud background token with a
            // white fallback.
            AndesThumbnailHierarchy.LOUD ->
                v_2.a(
                    context,
                    resolveAttributes(context),
                    R.styleable.AndesThumbnailTokens_outlinedHierarchyLoudBackgroundColor,
                    R.color.andes_white
                )
            // Only QUIET consults highlighted for the background; when set, accentColor is
            // returned unchanged and no attribute lookup happens.
            AndesThumbnailHierarchy.QUIET ->
                if (highlighted) accentColor
                else v_2.a(
                    context,
                    resolveAttributes(context),
                    R.styleable.AndesThumbnailTokens_outlinedHierarchyQuietBackgroundColor,
                    R.color.andes_blue_transparent
                )
            else -> v_2.a(
                    context,
                    resolveAttributes(context),
                    R.styleable.AndesThumbnailTokens_outlinedHierarchyDefaultBackgroundColor,
                    R.color.andes_transparent
                )
        }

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
            // Image content is checked first, so Image and AsyncImage ignore both hierarchy and
            // highlighted and take typeImageDefaultTypeColor.
            type is Display2.Image || type is Display2.AsyncImage ->
                v_2.a(
                    context,
                    resolveAttributes(context),
                    R.styleable.AndesThumbnailTokens_typeImageDefaultTypeColor,
                    R.color.andes_white
                )
            else -> when(hierarchy) {
                // For the type color it is LOUD, not QUIET, that returns accentColor as is when
                // highlighted, the reverse of the background and border rules.
                AndesThumbnailHierarchy.LOUD ->
                    if (highlighted) accentColor
                    else v_2.a(
                        context,
                        resolveAttributes(context),
                        R.styleable.AndesThumbnailTokens_outlinedHierarchyLoudTypeColor,
                        R.color.andes_blue_transparent
                    )
                // A highlighted QUIET thumbnail sets alpha 0.1f on accentColor.copy() rather than
                // on accentColor; otherwise the quiet token is read with an andes_gray_500
                // fallback.
                AndesThumbnailHierarchy.QUIET ->
                    if (highlighted) accentColor.copy().apply { setAlpha(0.1f) }
                    else v_2.a(
                        context,
                        resolveAttributes(context),
                        R.styleable.AndesThumbnailTokens_outlinedHierarchyQuietTypeColor,
                        R.color.andes_gray_500
                    )
                else -> v_2.a(
                    context,
                    resolveAttributes(context),
                    R.styleable.AndesThumbnailTokens_outlinedHierarchyDefaultTypeColor,
                    R.color.andes_white
                )
            }
        }

    /**
     * Border follows the background pattern: LOUD always reads its token, QUIET returns
     * accentColor when highlighted, and everything else uses the default border token with a
     * transparent fallback.
     */
    override fun resolveBorderColor(
        context: Context,
        hierarchy: AndesThumbnailHierarchy,
        selected: Boolean,
        accentColor: ColorToken,
        theme: Theme?,
        highlighted: Boolean,
    ): ColorToken? =
        when(hierarchy) {
            AndesThumbnailHierarchy.LOUD ->
                v_2.a(
                    context,
                    resolveAttributes(context),
                    R.styleable.AndesThumbnailTokens_outlinedHierarchyLoudBorderColor,
                    R.color.andes_white
                )
            AndesThumbnailHierarchy.QUIET ->
                if (highlighted) accentColor
                else v_2.a(
                    context,
                    resolveAttributes(context),
                    R.styleable.AndesThumbnailTokens_outlinedHierarchyQuietBorderColor,
                    R.color.andes_blue_transparent
                )
            else -> v_2.a(
                    context,
                    resolveAttributes(context),
                    R.styleable.AndesThumbnailTokens_outlinedHierarchyDefaultBorderColor,
                    R.color.andes_transparent
                )
        }

    /**
     * The icon color is independent of hierarchy and highlighted, and matches
     * FilledThumbnailStyle's token and fallback.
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
