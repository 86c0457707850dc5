/*
 * Reports through accepts whether a Uri matches.
 */
package uri;

import android.net.Uri;

public interface UriMatcher {

    boolean accepts(Uri uri);

}
