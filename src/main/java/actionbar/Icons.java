package actionbar;

/**
 * Icons of the action bar's actions.
 */
public final class Icons {

    public static final int backIcon = R.drawable.action_bar_back;
    public static final int closeIcon = R.drawable.action_bar_close;

    private Icons() {
    }
}
