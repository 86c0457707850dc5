/*
 * Yes-or-no checks that sort a Uri into home, search, checkout, login or external.
 */
package app.uri;

import android.net.Uri;

public interface UriClassifier {
    boolean isHomeUri(Uri uri);
    boolean isSearchUri(Uri uri);
    boolean isCheckoutUri(Uri uri);
    boolean isLoginUri(Uri uri);
    boolean isExternalUri(Uri uri);
}
