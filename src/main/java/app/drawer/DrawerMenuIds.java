/*
 * Holds one integer constant, drawerMenu, for shared use.
 */
package app.drawer;

public final class DrawerMenuIds {

    public static final int drawerMenu = 2131558600;

}
