package app.resources4;

/**
 * View ids of the button style item.
 */
public final class ViewIds {
    /**
     * Aliases of the generated resource ids for the button style item.
     */
    public static final int ID_TITLE = R.id.ui_components_button_style_item_title;
    public static final int ID_SUBTITLE = R.id.ui_components_button_style_item_subtitle;
    public static final int ID_ICON = R.id.ui_components_button_style_item_image;
}
