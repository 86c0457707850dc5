package res;

/**
 * The strings that the addresses and remedy screens name here.
 */
public final class Strings {
    public static final int adl_error_flox = R.string.adl_error_flox;
    public static final int mock_mode_levels_title = R.string.mock_mode_levels_title;
    public static final int mock_mode_levels_cancel = R.string.mock_mode_levels_cancel;
    public static final int mock_mode_levels_start = R.string.mock_mode_levels_start;

    private Strings() {
    }
}
