/*
 * One int constant, which the compiler inlines into every class reading it.
 */
package zendara;

public final class ViewIds {
    public static final int viewId = 2131363986;
}
