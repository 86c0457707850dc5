/*
 * Holds one integer constant, drawerLayout, for shared use.
 */
package app.drawer;

public final class DrawerLayoutIds {

    public static final int drawerLayout = 2131099954;

}
