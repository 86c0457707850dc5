/*
 * Builds and colours the drawables of a switch: a rounded track rectangle, and a thumb made of an
 * oval layered over a shadow. Colours come from theme tokens read through a styled TypedArray,
 * each with a default colour resource. The track colour follows the checked status and the enabled
 * type. animateTrackColor fades from the old colour to the new one and returns the new colour, so
 * the caller can pass it back as the starting colour on the next change.
 */
package lorsafen

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import androidx.core.content.ContextCompat
import com.quanerex.android.andesui.switchandes.status.AndesSwitchStatus
import com.quanerex.android.andesui.switchandes.type.AndesSwitchType
import com.quanerex.android.andesui.utils.ContextUtils
import com.quanerex.android.andesui.utils.ShadowDrawable
import com.quanerex.android.andesui.utils.ShadowType
import com.quanerex.android.andesui.utils.TokenUtils
import app.resources5.AttrRes
import app.resources5.Colors
import app.resources5.ResourceIds
import app.resources5.ResourceIds2
import app.resources5.ResourceStyles

internal object SwitchDrawables {
    /**
     * Length of the track colour fade, in milliseconds.
     */
    private const val COLOR_ANIMATION_DURATION = 200L
    private const val ZERO_INT = 0
    private const val ONE_FLOAT = 1f
    private const val TWO_FLOAT = 2f

    fun createTrackDrawable(context: Context): GradientDrawable {
        val trackDrawable = GradientDrawable()

        // getDimension returns pixels as a float, and toInt truncates, so 20.6 px becomes 20.
        val trackHeight = context.resources.getDimension(ResourceIds.trackHeight).toInt()
        val trackWidth = context.resources.getDimension(ResourceIds.trackWidth).toInt()
        val trackRadius = context.resources.getDimension(ResourceIds.trackCornerRadius)
        trackDrawable.shape = GradientDrawable.RECTANGLE
        trackDrawable.cornerRadius = trackRadius
        trackDrawable.setSize(trackWidth, trackHeight)

        return trackDrawable
    }

    fun createThumbDrawable(context: Context): Drawable {
        val thumbHeight = context.resources.getDimension(ResourceIds.thumbHeight).toInt()
        val thumbWidth = context.resources.getDimension(ResourceIds.thumbWidth).toInt()
        val strokeSize = context.resources.getDimension(ResourceIds.thumbStrokeSize).toInt()
        val strokeColor = ContextCompat.getColor(context, Colors.thumbStrokeColor)
        // The thumb fill is read from the track colour token attribute, with Colors.fallbackColor
        // passed as the default.
        val colorToken = TokenUtils.getToken(
                context,
                context.getTokenAttributes(),
                AttrRes.trackColorToken,
                Colors.fallbackColor
        )
        val thumbColor = colorToken.colorInt(context)
        val thumbDrawable = GradientDrawable()
        thumbDrawable.shape = GradientDrawable.OVAL
        thumbDrawable.setColor(thumbColor)
        thumbDrawable.setStroke(strokeSize, strokeColor)
        thumbDrawable.setSize(thumbWidth, thumbHeight)

        val shadowDrawable = ShadowDrawable(
                context.getColor(Colors.shadowColor),
                TWO_FLOAT,
                ZERO_INT.toFloat(),
                ONE_FLOAT,
                ShadowType.OVAL
        )
        // LayerDrawable draws its layers in array order, so the shadow sits below the thumb.
        return LayerDrawable(arrayOf(shadowDrawable, thumbDrawable))
    }

    fun animateTrackColor(
            trackDrawable: GradientDrawable,
            oldColor: Int,
            status: AndesSwitchStatus,
            type: AndesSwitchType,
            context: Context
    ): Int {
        // The target colour comes from the same lookup used for a static track.
        val newColor = resolveTrackColor(status, type, context)

        // ArgbEvaluator interpolates each colour channel, so the fade passes through blended
        // colours rather than raw integer steps.
        val colorAnimation = ValueAnimator.ofObject(ArgbEvaluator(), oldColor, newColor)
        colorAnimation.duration = COLOR_ANIMATION_DURATION
        // Each frame writes the current value straight into the track, so the track shows the fade
        // with no further calls.
        colorAnimation.addUpdateListener { animator -> applyAnimatedColor(trackDrawable, animator) }

        colorAnimation.start()
        // The new colour is returned at once, before the animation ends; callers keep it as the
        // next oldColor.
        return newColor
    }

    private fun applyAnimatedColor(trackDrawable: GradientDrawable, animator: ValueAnimator) {
        // The animator was built from Int colours, so its animated value is an Int.
        val animatedColor = animator.animatedValue as Int

        trackDrawable.setColor(animatedColor)
    }

    /**
     * Each of the four status and type pairs reads its own token attribute, and both unchecked
     * pairs share Colors.uncheckedColor as the default. For example, CHECKED with DISABLED reads
     * checkedDisabledToken with Colors.disabledColor as the default. Any other combination falls
     * through to the primary colour resource without a token lookup.
     */
    fun resolveTrackColor(status: AndesSwitchStatus, type: AndesSwitchType, context: Context): Int {
        return if (status == AndesSwitchStatus.CHECKED && type == AndesSwitchType.ENABLED) {
            val colorToken = TokenUtils.getToken(
                    context,
                    context.getTokenAttributes(),
                    AttrRes.checkedEnabledToken,
                    Colors.primaryColor
            )
            colorToken.colorInt(context)
        } else if (status == AndesSwitchStatus.CHECKED && type == AndesSwitchType.DISABLED) {
            val colorToken = TokenUtils.getToken(
                    context,
                    context.getTokenAttributes(),
                    AttrRes.checkedDisabledToken,
                    Colors.disabledColor
            )
            colorToken.colorInt(context)
        } else if (status == AndesSwitchStatus.UNCHECKED && type == AndesSwitchType.ENABLED) {
            val colorToken = TokenUtils.getToken(
                    context,
                    context.getTokenAttributes(),
                    AttrRes.uncheckedEnabledToken,
                    Colors.uncheckedColor
            )
            colorToken.colorInt(context)
        } else if (status == AndesSwitchStatus.UNCHECKED && type == AndesSwitchType.DISABLED) {
            val colorToken = TokenUtils.getToken(
                    context,
                    context.getTokenAttributes(),
                    AttrRes.uncheckedDisabledToken,
                    Colors.uncheckedColor
            )
            colorToken.colorInt(context)
        } else {
            ContextCompat.getColor(context, Colors.primaryColor)
        }
    }

    /**
     * Reads the switch token attributes against the Andes switch style attribute and its default
     * style; a new TypedArray is obtained on every call.
     */
    fun Context.getTokenAttributes(): TypedArray = ContextUtils.obtainStyledAttributes(this, AttrRes.switchTokens, ResourceIds2.andesSwitchStyle, ResourceStyles.Andes_Widget_Switch)
}
