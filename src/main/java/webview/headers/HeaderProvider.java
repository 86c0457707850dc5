/*
 * Supplies a map of header names to values, built using an Android Context.
 */
package webview.headers;

import android.content.Context;

import java.util.Map;

public interface HeaderProvider {
    Map<String, String> getHeaders(final Context context);
}
