/*
 * Re-exports the drawer header and footer R.id values as constants.
 */
package app.drawer;

public final class DrawerViewIds {

    public static final int drawerHeader = R.id.drawer_header;

    public static final int drawerFooter = R.id.drawer_footer;
}
