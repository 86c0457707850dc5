/*
 * Builds rounded GradientDrawable backgrounds whose corner radius comes from the
 * andesBorderRadiusM dimension of the caller's context. One variant draws a solid stroke with an
 * optional fill color. The other draws a dashed stroke and fills with a background color resolved
 * for that context. The public methods only delegate to the private builders, and each call
 * creates a new drawable.
 */
package drawables;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import app.resources5.Colors;
import app.resources5.Dimens;
import app.color.ColorResolver;

public final class DrawableFactory {

    /**
     * getDimension returns the dimension already converted to pixels as a float, while strokeWidth
     * and strokeColor pass through unchanged.
     */
    private static final Drawable buildStrokedDrawable(Context context, int strokeWidth, int strokeColor, Integer fillColor) {
        GradientDrawable drawable = new GradientDrawable();
        float radius = context.getResources().getDimension(Dimens.andesBorderRadiusM);
        drawable.setCornerRadius(radius);
        drawable.setStroke(strokeWidth, strokeColor);
        // With a null fillColor no color is set, so only the stroke outline is drawn.
        if (fillColor != null) {
            drawable.setColor(fillColor.intValue());
        }
        return drawable;
    }

    // The float is used as both dash width and dash gap of the stroke
    private static final Drawable buildBorderedDrawable(Context context, int strokeWidth, int strokeColor, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        float cornerRadius = context.getResources().getDimension(Dimens.andesBorderRadiusM);
        drawable.setCornerRadius(cornerRadius);
        drawable.setStroke(strokeWidth, strokeColor, radius, radius);
        // The fill color is resolved from theme colors for the given context.
        drawable.setColor(ColorResolver.resolve(Colors.backgroundColor, context));
        return drawable;
    }

    public static final Drawable createStrokedDrawable(Context context, int strokeWidth, int strokeColor, Integer fillColor) {
        return buildStrokedDrawable(context, strokeWidth, strokeColor, fillColor);
    }

    public static final Drawable createBorderedDrawable(Context context, int strokeWidth, int strokeColor, float radius) {
        return buildBorderedDrawable(context, strokeWidth, strokeColor, radius);
    }

}
