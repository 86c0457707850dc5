/*
 * Holds one icon resource id as a compile-time integer constant.
 */
package app.resources6;

public final class IconResIds {

    public static final int ICON_RES = 2131231158;
}
