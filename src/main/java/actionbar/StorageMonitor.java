package actionbar;

/**
 * Dimensions of the action bar.
 */
public final class StorageMonitor {

    /** Elevation of the app bar. */
    public static final int a = R.dimen.action_bar_elevation;

    private StorageMonitor() {
    }
}
