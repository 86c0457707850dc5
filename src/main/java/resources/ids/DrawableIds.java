/*
 * Four int constants identifying drawable resources, inlined at compile time wherever they are
 * used.
 */
package resources.ids;

public final class DrawableIds {

    public static final int drawableFirst = 2131231077;

    public static final int drawableSecond = 2131231080;

    public static final int drawableThird = 2131231081;

    public static final int drawableFourth = 2131231335;
}
