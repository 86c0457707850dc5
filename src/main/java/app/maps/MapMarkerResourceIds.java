/*
 * Holds three marker id constants, each set once to a fixed integer in the static initializer.
 */
package app.maps;

public final class MapMarkerResourceIds {
    public static final int firstMarkerResId;
    public static final int secondMarkerResId;
    public static final int thirdMarkerResId;

    static {
        firstMarkerResId = 2131887281;
        secondMarkerResId = 2131887282;
        thirdMarkerResId = 2131887283;
    }
}
