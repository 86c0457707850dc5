/*
 * Gives the remedy challenge screens fixed names for dimension resource ids. Each field holds the
 * same int as the R.dimen field it reads from this package's R class, to pass to
 * Resources.getDimension or getDimensionPixelSize.
 */
package app.remedy.resources;

/**
 * The sizes of the remedy challenge screens, by the names their code uses.
 */
public final class DimenIds {
    public static final int amountTextSize = R.dimen.remedy_amount_text_size;
    public static final int bodyTextSize = R.dimen.remedy_body_text_size;
    public static final int bottomSpacing = R.dimen.remedy_bottom_spacing;
    public static final int boxTextSize = R.dimen.remedy_box_text_size;
    public static final int descriptionTextSize = R.dimen.remedy_description_text_size;
    public static final int headerTextSize = R.dimen.remedy_header_text_size;
    public static final int itemSpacing = R.dimen.remedy_item_spacing;
    public static final int pagerHorizontalMargin = R.dimen.remedy_pager_horizontal_margin;
    public static final int titleTextSize = R.dimen.remedy_title_text_size;
    /**
     * Unlike its camelCase neighbours, this field keeps an underscore name, so it must be
     * referenced exactly as written.
     */
    public static final int scheduler_card_top_margin = R.dimen.remedy_scheduler_card_top_margin;
    public static final int keyboardMinHeight = R.dimen.remedy_keyboard_min_height;

    /**
     * Private, so the class is never instantiated and only holds static ids.
     */
    private DimenIds() {
    }
}
