/*
 * One int constant, which the compiler inlines into every class reading it.
 */
package zendara;

public final class DrawableIds {
    public static final int drawableId = 2131623946;
}
