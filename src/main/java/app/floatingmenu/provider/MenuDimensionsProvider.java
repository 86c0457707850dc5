/*
 * Declares where a floating menu gets its size, offset factors, animation style, margin and layout
 * resource; all but the layout id are resolved from a Context.
 */
package app.floatingmenu.provider;

import android.content.Context;

public interface MenuDimensionsProvider {

    int getHeightPx(Context context);

    float getWidthFactor(Context context);

    float getXOffsetFactor(Context context);

    float getYOffsetFactor(Context context);

    int getAnimationStyle(Context context);

    int getMarginPx(Context context);

    int getLayoutId();

    int getMenuHeightPx(Context context);
}
