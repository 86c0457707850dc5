package res2;

/**
 * Holds the R.layout values of the developer mode screens.
 */
public final class LayoutIds {

    public static final int subtitle_switch_item = R.layout.subtitle_switch_item;
}
