package actionbar;

/**
 * Strings of the action bar.
 */
public final class Strings {

    public static final int backDescription = R.string.action_bar_back;

    private Strings() {
    }
}
