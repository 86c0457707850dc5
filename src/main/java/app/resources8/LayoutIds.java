/*
 * Exposes the info layout resource id as a constant for other modules.
 */
package app.resources8;

public final class LayoutIds {
    public static final int layoutId = R.layout.info_layout;
}
