/*
 * Two int constants identifying color resources, inlined at compile time.
 */
package app.resources2;

public final class ColorIds {

    public static final int colorFirst = 2131427330;

    public static final int colorSecond = 2131427363;
}
