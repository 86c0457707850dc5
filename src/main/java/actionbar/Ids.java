package actionbar;

/**
 * View ids of the action bar layouts.
 */
public final class Ids {

    /** The AppBarLayout. */
    public static final int appBar = R.id.action_bar_appbar;
    /** The CollapsingToolbarLayout of the header layout. */
    public static final int collapsingToolbar = R.id.action_bar_collapsing_toolbar;
    /** Key of the content view's tag. */
    public static final int content = R.id.action_bar_content;
    /** Id given to a footer that has none. */
    public static final int footer = R.id.action_bar_footer;
    /** Id given to a header that has none. */
    public static final int header = R.id.action_bar_header;
    /** The SupportToolbar. */
    public static final int toolbar = R.id.action_bar_toolbar;

    private Ids() {
    }
}
