/*
 * Contract for checking whether a Uri is supported, handling it, and supplying a tracking id.
 */
package app.network8;

import android.content.Context;
import android.net.Uri;

public interface LinkHandler {

    boolean isSupportedUri(final Uri uri);

    boolean handleUri(final Uri uri, final Context context);

    String getTrackingId(final Context context);
}
