/*
 * Builds the ConfigManager that holds the layout and text settings for a list item. Values that
 * depend on size come from the ListItemSize carried by AndesListViewItemSize. Values that do not
 * depend on size are read from AndesListTokens theme tokens, with color resources as fallbacks.
 * Typefaces are loaded from the andes font. createStyle is the only entry point and the mapper
 * keeps no state, so each call resolves every value again from the given context.
 */
package list.style

import android.content.Context
import android.graphics.Typeface
import androidx.annotation.ColorRes
import androidx.annotation.StyleableRes
import com.quanerex.android.andesui.R
import com.quanerex.android.andesui.list.size.AndesListViewItemSize
import com.quanerex.android.andesui.list.size.ListItemSize
import com.quanerex.android.andesui.thumbnail.size.AndesThumbnailSize
import com.quanerex.android.andesui.utils.StyleUtils
import com.quanerex.android.andesui.utils.TokenUtils
import app.fonts.FontLoader

internal object ListItemStyleMapper {

    /**
     * Returns a new ConfigManager on each call; the result depends only on the context's theme and
     * resources and on the chosen size.
     */
    fun createStyle(
        context: Context,
        andesListViewItemSize: AndesListViewItemSize
    ): ConfigManager {
        // All size-dependent values below are delegated to this ListItemSize, so a new size needs
        // its own implementations there and no change to this mapper.
        val itemSize = andesListViewItemSize.size
        val itemHeight = resolveHeight(context, itemSize)
        val itemMarginTop = resolveMarginTop(context, itemSize)
        val itemMarginBottom = resolveMarginBottom(context, itemSize)
        val itemMinHeight = resolveMinHeight(context, itemSize)
        val descriptionLineSpacingExtra = resolveLineSpacing(context, itemSize)
        val subtitleSizeMultiplier = resolveSubtitleSize(context, itemSize)
        val labelIconScale = resolveScale(context, itemSize)
        // The label is a bold derivation of the same font that the description uses in regular
        // style.
        val labelTypeface = resolveBoldTypeface(context)
        // The subtitle line height and font size come from the lineHeight and labelSize theme
        // tokens, not from the item size, so all sizes share them.
        val subtitleLineHeight = resolveLineHeight(context)
        val subtitleFontSize = resolveLabelSize(context)
        val descriptionTypeface = resolveRegularTypeface(context)
        val subtitleAlpha = resolveAlpha(context, itemSize)
        // Note the pairings: checkboxRadioSize comes from width, iconSize from borderWidth, and
        // checkboxRadioMarginStart from iconPadding. Keep these pairings when changing the
        // helpers.
        val checkboxRadioSize = resolveWidth(context, itemSize)
        val checkboxRadioMarginEnd = resolveSpacingEnd(context, itemSize)
        val thumbnailSizeToken = getThumbnailSize(context, itemSize)
        val iconSize = resolveBorderWidth(context, itemSize)
        val checkboxRadioMarginStart = resolveIconPadding(context, itemSize)
        val showDiver = resolveShowDivider(context, itemSize)
        // These six token values do not depend on size, so every item size gets the same spacing,
        // padding, elevation, radius and stroke for a given theme.
        val spacingBottom = resolveSpacingBottom(context)
        val textPadding = resolveTextPadding(context)
        val spacingTop = resolveSpacingTop(context)
        val elevation = resolveElevation(context)
        val radius = resolveRadius(context)
        val strokeWidth = resolveStrokeWidth(context)

        // Named arguments decouple this call from the order of ConfigManager's parameters.
        return ConfigManager(
            height = itemHeight,
            marginTop = itemMarginTop,
            marginBottom = itemMarginBottom,
            minHeight = itemMinHeight,
            subtitleSizeMultiplier = subtitleSizeMultiplier,
            descriptionLineSpacing = descriptionLineSpacingExtra,
            labelTypeface = labelTypeface,
            descriptionTypeface = descriptionTypeface,
            subTitleLineHeight = subtitleLineHeight,
            subTitleFontSize = subtitleFontSize,
            labelIconScale = labelIconScale,
            subtitleAlpha = subtitleAlpha,
            checkboxRadioSize = checkboxRadioSize,
            checkboxRadioMarginEnd = checkboxRadioMarginEnd,
            thumbnailSize = thumbnailSizeToken,
            iconSize = iconSize,
            checkboxRadioMarginStart = checkboxRadioMarginStart,
            showDiver = showDiver,
            spacingBottom = spacingBottom,
            textPadding = textPadding,
            spacingTop = spacingTop,
            elevation = elevation,
            radius = radius,
            strokeWidth = strokeWidth
        )
    }

    /**
     * Reads a list token from the themed attributes, using [fallback] when the theme does not define it.
     */
    private fun resolveToken(
        context: Context,
        @StyleableRes attr: Int,
        @ColorRes fallback: Int
    ): Int {
        // A new styled array is obtained for each token, so one createStyle call does this eight
        // times.
        val array =
            StyleUtils.obtainStyledAttributes(
                context, R.styleable.AndesListTokens, R.attr.andesListTokensStyle, R.style.AndesListTokens
            )
        val token =
            TokenUtils.getToken(
                context, array, attr, fallback
            )
        // The array is released as soon as the token is read and must not be used after this line.
        array.recycle()
        // The Int comes from the token's own resolve against the context, not directly from the
        // array.
        return token.resolve(context)
    }

    private fun resolveSpacingTop(context: Context): Int =
        resolveToken(context, R.styleable.AndesListTokens_spacingTop, R.color.andes_list_spacing_top_default)

    private fun resolveSpacingBottom(context: Context): Int =
        resolveToken(context, R.styleable.AndesListTokens_spacingBottom, R.color.andes_list_spacing_bottom_default)

    private fun resolveTextPadding(context: Context): Int =
        resolveToken(context, R.styleable.AndesListTokens_textPadding, R.color.andes_list_text_padding_default)

    /**
     * strokeWidth, radius and elevation share one fallback resource, so without theme values all
     * three resolve from the same color entry.
     */
    private fun resolveStrokeWidth(context: Context): Int =
        resolveToken(context, R.styleable.AndesListTokens_strokeWidth, R.color.andes_list_token_default)

    private fun resolveRadius(context: Context): Int =
        resolveToken(context, R.styleable.AndesListTokens_radius, R.color.andes_list_token_default)

    private fun resolveElevation(context: Context): Int =
        resolveToken(context, R.styleable.AndesListTokens_elevation, R.color.andes_list_token_default)

    private fun resolveLabelSize(context: Context): Int =
        resolveToken(context, R.styleable.AndesListTokens_labelSize, R.color.andes_list_label_size_default)

    private fun resolveLineHeight(context: Context): Int =
        resolveToken(context, R.styleable.AndesListTokens_lineHeight, R.color.andes_list_line_height_default)

    /**
     * This and the helpers below only forward to the item size, passing the context through.
     */
    private fun getThumbnailSize(context: Context, size: ListItemSize): AndesThumbnailSize =
        size.thumbnailSize(context)

    private fun resolveIconPadding(context: Context, size: ListItemSize): Int =
        size.iconPadding(context)

    private fun resolveScale(context: Context, size: ListItemSize): Float =
        size.scale(context)

    private fun resolveBorderWidth(context: Context, size: ListItemSize): Int =
        size.borderWidth(context)

    private fun resolveMinHeight(context: Context, size: ListItemSize): Int =
        size.minHeight(context)

    private fun resolveHeight(context: Context, size: ListItemSize): Int =
        size.height(context)

    private fun resolveMarginTop(context: Context, size: ListItemSize): Int =
        size.marginTop(context)

    private fun resolveMarginBottom(context: Context, size: ListItemSize): Int =
        size.marginBottom(context)

    private fun resolveShowDivider(context: Context, size: ListItemSize): Boolean =
        size.showDivider(context)

    private fun resolveLineSpacing(context: Context, size: ListItemSize): Float =
        size.lineSpacing(context)

    /**
     * Loaded on each call; the regular and bold typefaces both start from this font resource.
     */
    private fun resolveRegularTypeface(context: Context): Typeface =
        FontLoader.load(context, R.font.andes_font)

    private fun resolveSubtitleSize(context: Context, size: ListItemSize): Float =
        size.subtitleSize(context)

    private fun resolveAlpha(context: Context, size: ListItemSize): Int =
        size.alpha(context)

    private fun resolveWidth(context: Context, size: ListItemSize): Int =
        size.width(context)

    private fun resolveSpacingEnd(context: Context, size: ListItemSize): Int =
        size.spacingEnd(context)

    /**
     * Typeface.create with BOLD derives a bold style from the loaded font instead of loading a
     * separate bold file.
     */
    private fun resolveBoldTypeface(context: Context): Typeface =
        Typeface.create(FontLoader.load(context, R.font.andes_font), Typeface.BOLD)
}
