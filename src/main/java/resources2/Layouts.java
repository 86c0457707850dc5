/*
 * Republishes the R.layout ids of the web page screens; fragment_webkit_page and webkitPage point
 * at two different layouts.
 */
package resources2;

/**
 * Holds the R.layout values of the web page screens.
 */
public final class Layouts {

    public static final int andes_list_fragment = R.layout.andes_list_fragment;

    public static final int fragment_error_item_view = R.layout.fragment_error_item_view;

    public static final int fragment_webkit_page = R.layout.fragment_webkit_page;

    public static final int layout_native_not_found_error = R.layout.layout_native_not_found_error;

    public static final int webkitPage = R.layout.webkit_page;
}
