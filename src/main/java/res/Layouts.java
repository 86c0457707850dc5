package res;

/**
 * The remedy screens' layouts that their code names here.
 */
public final class Layouts {
    public static final int fragment_initial_level_remedy = R.layout.fragment_initial_level_remedy;

    private Layouts() {
    }
}
