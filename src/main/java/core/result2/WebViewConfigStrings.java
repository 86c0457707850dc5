package core.result2;

/**
 * Holds the R.string values of the WebView settings' row descriptions.
 */
public final class WebViewConfigStrings {

    public static final int webview_lab_description = R.string.webview_lab_description;

    public static final int configuration_staging_mode = R.string.configuration_staging_mode;
}
