/*
 * Holds a single map id constant, set once in a static initializer.
 */
package app.maps;

public final class MapResourceIds {
    public static final int mapResId;

    static {
        mapResId = 2131820569;
    }
}
