/*
 * Answers through accepts whether a given Uri passes.
 */
package uri;

import android.net.Uri;

public interface UriFilter {

    boolean accepts(Uri uri);

}
