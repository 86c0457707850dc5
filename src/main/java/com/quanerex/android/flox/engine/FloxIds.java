/*
 * Exposes the engine's view resource ids as int constants for use outside the engine. The ids
 * cover the search view, paginated lists, scrollable containers and the webview.
 */
package com.quanerex.android.flox.engine;

/**
 * Flox view ids.
 */
public final class FloxIds {
    public static final int CLEAR_BUTTON = R.id.flox_search_clear_button;
    public static final int SEARCH_INPUT = R.id.flox_search_input;
    /**
     * Same id as scrollable_container_scroll_view below, so the two names can be used
     * interchangeably.
     */
    public static final int SCROLL_VIEW_ID = R.id.scrollable_container_scroll_view;
    public static final int paginated_list_recycler_view = R.id.paginated_list_recycler_view;
    public static final int paginated_list_scroll_view = R.id.paginated_list_scroll_view;
    public static final int paginated_list_swipe_refresh = R.id.paginated_list_swipe_refresh;
    public static final int scrollable_container_content = R.id.scrollable_container_content;
    public static final int scrollable_container_scroll_view = R.id.scrollable_container_scroll_view;
    public static final int scrollable_container_swipe_refresh = R.id.scrollable_container_swipe_refresh;
    public static final int flox_webview_component = R.id.flox_webview_component;
    public static final int flox_webview_error_view = R.id.flox_webview_error_view;
    public static final int flox_webview_spinner = R.id.flox_webview_spinner;
    public static final int flox_webview_swipe_refresh = R.id.flox_webview_swipe_refresh;

    /**
     * The class only holds constants and is never instantiated.
     */
    private FloxIds() {
    }
}
