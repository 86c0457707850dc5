/*
 * Singleton LayoutMetrics with spacing and padding both 8. Every other value, including scale and
 * minimum size, comes from LayoutMetrics.Defaults, which is passed this instance. It differs from
 * CompactSpacingMetrics only in delegating scale and minimum size.
 */
package app.ui.metrics;

import android.content.Context;

public final class DefaultSpacingMetrics implements LayoutMetrics {

    public static final DefaultSpacingMetrics INSTANCE = new DefaultSpacingMetrics();

    private static final int SPACING = 8;
    private static final int PADDING = 8;

    private DefaultSpacingMetrics() {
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
        // Delegated here, whereas CompactSpacingMetrics returns 0.
        return LayoutMetrics.Defaults.getScale(this);
    }

    @Override
    public int getPadding() {
        return PADDING;
    }

    @Override
    public int getMinimumSize() {
        // Delegated here, whereas CompactSpacingMetrics returns its spacing of 8.
        return LayoutMetrics.Defaults.getMinimumSize(this);
    }

    @Override
    public int getColumnWidth(final Context context) {
        return LayoutMetrics.Defaults.getColumnWidth(this, context);
    }
}
