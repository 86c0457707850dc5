/*
 * Gathers generated layout resource ids in one class: the landing screen plus several remedy,
 * store, map, scheduler and widget layouts. Code can then refer to them through LayoutIds instead
 * of reading R.layout directly.
 */
package resources;

/**
 * Holds the landing layout resource id
 */
public final class LayoutIds {

    /**
     * Refers to the webkit_landing layout. Each field copies one generated R.layout id.
     */
    public final static int layoutRes = R.layout.webkit_landing;
    public final static int remedy_activity_base_mvvm = R.layout.remedy_activity_base_mvvm;
    public final static int remedyTextFieldOption = R.layout.remedy_text_field_option;
    public final static int remedyDropdown = R.layout.remedy_dropdown;
    public final static int remedyActionButton = R.layout.remedy_action_button;
    public final static int map_widget = R.layout.ou_map_widget;
    public final static int store_fragment = R.layout.ou_store_fragment;
    public final static int inputFormFragment = R.layout.remedy_input_form_fragment;
    public final static int fragment_input_list_form = R.layout.remedy_fragment_input_list_form;
    public final static int challenge_scheduler_layout = R.layout.challenge_scheduler_layout;
    public final static int timeRangeWidget = R.layout.time_range_widget;
    public final static int day_widget = R.layout.day_widget;
    public final static int logoFragment = R.layout.ou_logo_fragment;
}
