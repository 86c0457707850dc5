/*
 * Supplies a column limit and horizontal and vertical margins for a given context.
 */
package app.ui.dimens;

import android.content.Context;

public interface LayoutMetricsProvider {

    int getMaxColumns(Context context);

    float getHorizontalMargin(Context context);

    float getVerticalMargin(Context context);
}
