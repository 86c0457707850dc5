/*
 * Exposes the activity_main layout resource id as a single constant.
 */
package app.resources3;

public final class LayoutIds {
    public static final int layoutId = R.layout.activity_main;
}
