package actionbar;

/**
 * Layouts of the action bar behaviours.
 */
public final class Layouts {

    /** Coordinator with a collapsing header around the toolbar. */
    public static final int collapsingHeader = R.layout.action_bar_header_layout;
    public static final int andesHeader = R.layout.action_bar_layout;

    private Layouts() {
    }
}
