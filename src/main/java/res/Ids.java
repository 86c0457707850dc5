package res;

/**
 * The remedy screens' ids that their code names here.
 */
public final class Ids {
    public static final int mock_mode_levels_spinner = R.id.mock_mode_levels_spinner;

    private Ids() {
    }
}
