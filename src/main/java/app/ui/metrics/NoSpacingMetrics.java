/*
 * Singleton LayoutMetrics identical to DefaultSpacingMetrics except that spacing is 0; padding
 * stays 8. All other values, including scale and minimum size, come from LayoutMetrics.Defaults,
 * which is passed this instance.
 */
package app.ui.metrics;

import android.content.Context;

public final class NoSpacingMetrics implements LayoutMetrics {

    public static final NoSpacingMetrics INSTANCE = new NoSpacingMetrics();

    /**
     * Zero spacing is the only difference from DefaultSpacingMetrics, whose SPACING is 8.
     */
    private static final int SPACING = 0;
    private static final int PADDING = 8;

    private NoSpacingMetrics() {
        // singleton. No public constructor.
    }

    @Override
    public int getHorizontalMargin(final Context context) {
        return LayoutMetrics.Defaults.getHorizontalMargin(this, context);
    }

    @Override
    public int getVerticalMargin() {
        return LayoutMetrics.Defaults.getVerticalMargin(this);
    }

    @Override
    public int getHorizontalPadding(final Context context) {
        return LayoutMetrics.Defaults.getHorizontalPadding(this, context);
    }

    @Override
    public int getSpacing() {
        return SPACING;
    }

    @Override
    public float getScale() {
        return LayoutMetrics.Defaults.getScale(this);
    }

    @Override
    public int getPadding() {
        return PADDING;
    }

    @Override
    public int getMinimumSize() {
        return LayoutMetrics.Defaults.getMinimumSize(this);
    }

    @Override
    public int getColumnWidth(final Context context) {
        return LayoutMetrics.Defaults.getColumnWidth(this, context);
    }
}
