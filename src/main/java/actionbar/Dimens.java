package actionbar;

/**
 * Dimensions of the action bar.
 */
public final class Dimens {

    /** Elevation of the app bar. */
    public static final int elevation = R.dimen.action_bar_elevation;

    private Dimens() {
    }
}
