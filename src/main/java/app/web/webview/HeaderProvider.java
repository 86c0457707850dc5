package app.web.webview;

import android.content.Context;

import java.util.Map;

/**
 * Supplies extra HTTP headers, built from a context, for WebView page loads.
 */
public interface HeaderProvider {

  Map<String, String> getHeaders(Context context);
}
