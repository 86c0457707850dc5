package res2;

/**
 * Holds the R.id values of the developer mode screens.
 */
public final class ViewIds {

    public static final int subtitle_switch = R.id.subtitle_switch;

    public static final int subtitle_switch_container = R.id.subtitle_switch_container;

    public static final int subtitle_switch_sub_title = R.id.subtitle_switch_sub_title;

    public static final int subtitle_switch_title = R.id.subtitle_switch_title;
}
