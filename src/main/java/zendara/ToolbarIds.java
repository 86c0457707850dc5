/*
 * One int constant, which the compiler inlines into every class reading it.
 */
package zendara;

public final class ToolbarIds {
    public static final int toolbarId = 2131166736;
}
