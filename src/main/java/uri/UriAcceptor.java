/*
 * Declares a single yes-or-no test on a Uri.
 */
package uri;

import android.net.Uri;

public interface UriAcceptor {

    boolean accepts(Uri uri);

}
