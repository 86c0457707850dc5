package app.remedy.resources;

/**
 * The layouts that the remedy screens inflate by name.
 */
public final class LayoutIds2 {
    public static final int remedy_fragment_blank_modal = R.layout.remedy_fragment_blank_modal;
    public static final int remedy_blank_modal_carousel_item = R.layout.remedy_blank_modal_carousel_item;
    public static final int remedy_bullet_item = R.layout.remedy_bullet_item;
    public static final int remedy_icon_item = R.layout.remedy_icon_item;
    public static final int remedy_item_linktext = R.layout.remedy_item_linktext;
    public static final int page_indicator = R.layout.remedy_page_indicator;
    public static final int page_indicator_dot = R.layout.remedy_page_indicator_dot;

    private LayoutIds2() {
    }
}
