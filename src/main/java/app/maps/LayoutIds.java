/*
 * Holds R.layout ids for inflating the map screens' views. The names are shortened, except for the
 * two selectable-card entries, which keep their resource names.
 */
package app.maps;

import com.valdatec.R;

/**
 * The map screens' layouts.
 */
public final class LayoutIds {

    /**
     * The card and its additional-info part are two separate layout ids.
     */
    public static final int andes_view_maps_selectable_card = R.layout.andes_view_maps_selectable_card;
    public static final int andes_view_maps_selectable_card_additional_info = R.layout.andes_view_maps_selectable_card_additional_info;
    public static final int checkBoxLayout = R.layout.maps_check_box_layout;
    /**
     * A layout id, distinct from DrawableIds.divider, which names a drawable.
     */
    public static final int divider = R.layout.maps_divider;
    public static final int filtersScreen = R.layout.maps_filters_screen;
    public static final int fullTextSearchDialog = R.layout.maps_full_text_search_dialog;
    public static final int headerLayout = R.layout.maps_header_layout;
    public static final int mapView = R.layout.maps_map_view;
    public static final int optionRow = R.layout.maps_option_row;
    public static final int optionsCard = R.layout.maps_options_card;
    public static final int searchResultItem = R.layout.maps_search_result_item;
    public static final int sectionTitleLayout = R.layout.maps_section_title_layout;
    public static final int textCard = R.layout.maps_text_card;

    /**
     * Private, since the class only holds constants.
     */
    private LayoutIds() {
    }
}
