/*
 * Singleton LayoutMetrics with spacing and padding both 8. It fixes getScale at 0 and makes
 * getMinimumSize return SPACING, which is also 8. Margins, horizontal padding and column width
 * come from LayoutMetrics.Defaults, which is passed this instance.
 */
package app.ui.metrics;

import android.content.Context;

public final class CompactSpacingMetrics implements LayoutMetrics {

    public static final CompactSpacingMetrics INSTANCE = new CompactSpacingMetrics();

    private static final int SPACING = 8;
    private static final int PADDING = 8;

    private CompactSpacingMetrics() {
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
        // Fixed at 0 rather than taken from LayoutMetrics.Defaults.getScale.
        return 0;
    }

    @Override
    public int getPadding() {
        return PADDING;
    }

    @Override
    public int getMinimumSize() {
        // Reuses SPACING, so the minimum size is 8.
        return SPACING;
    }

    @Override
    public int getColumnWidth(final Context context) {
        return LayoutMetrics.Defaults.getColumnWidth(this, context);
    }
}
