/*
 * Layout and style resource IDs, a scale and a binder function that configure a view.
 */
package app.ui4;

import android.view.View;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public interface ViewSpec {

    int getLayoutResId();

    int getStyleResId();

    float getScale();

    /** Function applied to the view. */
    Function1<View, Unit> getViewBinder();
}
