/*
 * Republishes the R.id values of the web page screens' views as public int constants. Some fields
 * turn snake_case ids into camelCase names, and others keep the id's own name.
 */
package resources2;

/**
 * Holds the R.id values of the web page screens.
 */
public final class ViewIds {

    /**
     * containerId, fallback_container, fragmentContainer, pageContainer and webview_container are
     * five separate ids, so the one used must be the id the inflated layout declares.
     */
    public static final int containerId = R.id.container_id;

    public static final int description_text_view = R.id.description_text_view;

    public static final int error_action_button = R.id.error_action_button;

    public static final int error_component_message = R.id.error_component_message;

    public static final int error_component_title = R.id.error_component_title;

    public static final int error_detail_toolbar = R.id.error_detail_toolbar;

    public static final int error_image = R.id.error_image;

    public static final int error_list = R.id.error_list;

    public static final int error_message_description_view = R.id.error_message_description_view;

    public static final int error_message_title_view = R.id.error_message_title_view;

    public static final int fallback_container = R.id.fallback_container;

    public static final int fragmentContainer = R.id.fragment_container;

    public static final int loading_error_im = R.id.loading_error_im;

    public static final int pageContainer = R.id.page_container;

    public static final int secondaryText = R.id.secondary_text;

    public static final int spinner = R.id.spinner;

    public static final int title_text_view = R.id.title_text_view;

    public static final int toolbar = R.id.toolbar;

    /**
     * The webkit_ ids are three distinct views: the error layout, the query-parameter error's
     * fragment container and the render container.
     */
    public static final int webkit_error_layout = R.id.webkit_error_layout;

    public static final int webkit_query_param_error_fragment_container = R.id.webkit_query_param_error_fragment_container;

    public static final int webkit_render_container = R.id.webkit_render_container;

    public static final int webrefresh = R.id.webrefresh;

    public static final int webview_container = R.id.webview_container;
}
