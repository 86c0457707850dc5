/*
 * Turns an AndesTextViewAttrs into an AndesTextViewConfiguration by resolving color, size, line
 * height and typeface through the style's font, and by building the spanned text, the movement
 * method and a spanned line break. The arguments to create are evaluated in order, and
 * applyTextAttrs mutates the attrs by clearing the money amount. As a result, a second call with
 * the same attrs instance produces different spanned text.
 */
package andes.textview

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import app.span.InlineLineHeightSpan
import app.typography.ConfigManager
import app.typography.TrackDispatcher
import bullet.Bullet
import color.ColorSource
import com.quanerex.android.andesui.utils.p
import com.quanerex.android.andesui.utils.q
import com.quanerex.android.andesui.utils.v
import com.quanerex.android.andesui.utils.w
import com.quanerex.android.andesui.utils.x
import links.BodyLinks

internal object AndesTextViewConfigMapper {

    fun create(
        context: Context,
        andesTextViewAttrs: AndesTextViewAttrs,
        text: CharSequence? = null,
        bullet: Bullet? = null
    ) = AndesTextViewConfiguration(
        color = resolveColor(context, andesTextViewAttrs.andesTextViewColor.colorSource()),
        textSize = resolveTextSize(context, andesTextViewAttrs.andesTextViewStyle),
        textWeight = andesTextViewAttrs.andesTextViewStyle.font().textWeight(),
        textFont = resolveTypeface(context, andesTextViewAttrs.andesTextViewStyle, andesTextViewAttrs.andesTextViewFontWeight),
        lineHeight = resolveLineHeight(context, andesTextViewAttrs.andesTextViewStyle),
        spannedText = applyTextAttrs(context, andesTextViewAttrs, text),
        text = text,
        movementMethod = resolveMovementMethod(andesTextViewAttrs.andesTextViewBodyLinks),
        lineBreak = createLineBreak(context, andesTextViewAttrs.andesTextViewStyle),
        textViewStyle = andesTextViewAttrs.andesTextViewStyle,
        bullet = bullet,
        bulletStyle = createBullet(context, andesTextViewAttrs.andesTextViewStyle, bullet),
        isHeading = andesTextViewAttrs.andesTextViewIsHeading
    )

    // The money amount is applied once and then cleared from the attrs
    private fun applyTextAttrs(
        context: Context,
        andesTextViewAttrs: AndesTextViewAttrs,
        text: CharSequence?
    ) = normalizeSequence(text)
        .w(context, andesTextViewAttrs.andesTextViewBodyLinks, andesTextViewAttrs.isLinkColorInverted)
        .v(context, andesTextViewAttrs.andesTextViewBodyBolds)
        .x(andesTextViewAttrs.andesTextViewTextViewMoneyAmount).also {
            // Runs after x has received the value, so only the first create call on these attrs
            // passes a money amount.
            andesTextViewAttrs.andesTextViewTextViewMoneyAmount = null
        }

    private fun resolveTextSize(context: Context, style: TrackDispatcher) = style.font().textSize(context)

    private fun resolveLineHeight(context: Context, style: TrackDispatcher) = style.font().lineHeight(context)

    private fun resolveColor(context: Context, colorSource: ColorSource) = colorSource.colorInt(context)

    /**
     * It is called on a nullable sequence, so p accepts null input, and its result then goes
     * through q.
     */
    private fun normalizeSequence(sequence: CharSequence?) = sequence.p().q()

    /**
     * A non-null font weight supplies the typeface, otherwise the style's font does. The
     * textWeight in create still always comes from the style.
     */
    private fun resolveTypeface(context: Context, style: TrackDispatcher, fontWeight: ConfigManager?) =
        (fontWeight?.weightFont()?.typeface(context) ?: style.font().typeface(context))

    @Suppress("UNUSED_PARAMETER")
    private fun createBullet(context: Context, style: TrackDispatcher, bullet: Bullet?) = null

    /**
     * When links are present, this yields the shared LinkMovementMethod singleton so link spans
     * respond to taps. Without links the movement method is null.
     */
    private fun resolveMovementMethod(bodyLinks: BodyLinks?) = bodyLinks.takeIf { it != null }?.let {
        LinkMovementMethod.getInstance()
    }

    /**
     * Builds a fresh one-character newline on each call, whose InlineLineHeightSpan sets the
     * break's height from the style's lineBreakHeight.
     */
    private fun createLineBreak(context: Context, style: TrackDispatcher) =
        SpannableStringBuilder(BREAK_STRING).apply {
            setSpan(
                InlineLineHeightSpan(style.font().lineBreakHeight(context)),
                START_INDEX,
                BREAK_SIZE,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

    private const val BREAK_STRING = "\n"
    private const val START_INDEX = 0
    /**
     * Equals 1, so the span covers exactly the newline from START_INDEX.
     */
    private const val BREAK_SIZE = BREAK_STRING.length
}
