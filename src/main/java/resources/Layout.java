/*
 * Copies the UI kit's andes_ layout ids into static int constants. Each constant drops the andes_
 * prefix, and some also turn snake case into camel case.
 */
package resources;

/**
 * Layouts of the UI kit's view bindings.
 */
public final class Layout {
    /**
     * bottomSheet, imageText, imageTextItem, modalHeader and textButtons are camel-case forms; the
     * remaining constants keep the snake_case spelling.
     */
    public static final int bottomSheet = R.layout.andes_bottom_sheet;
    public static final int card = R.layout.andes_card;
    public static final int image = R.layout.andes_image;
    public static final int imageText = R.layout.andes_image_text;
    public static final int imageTextItem = R.layout.andes_image_text_item;
    public static final int image_header_nested_carousel = R.layout.andes_image_header_nested_carousel;
    public static final int modal = R.layout.andes_modal;
    public static final int modalHeader = R.layout.andes_modal_header;
    public static final int pager_item = R.layout.andes_pager_item;
    public static final int pager_layout_item = R.layout.andes_pager_layout_item;
    public static final int progress = R.layout.andes_progress;
    public static final int sticky_header_layout = R.layout.andes_sticky_header_layout;
    public static final int textButtons = R.layout.andes_text_buttons;
    public static final int thumbnail = R.layout.andes_thumbnail;
}
