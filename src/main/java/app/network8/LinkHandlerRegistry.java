/*
 * Static holder for one LinkHandler that forwards Uri checks, Uri handling and tracking id lookups
 * to it. setHandler must run before any other call. Until then, or after setting null, each
 * forwarding method throws NullPointerException with the given message.
 */
package app.network8;

import android.content.Context;
import android.net.Uri;

import java.util.Objects;

public class LinkHandlerRegistry {

    private static LinkHandler handler;

    public static void setHandler(final LinkHandler linkHandler) {
        handler = linkHandler;
    }

    public static boolean isSupportedUri(final Uri uri) {
        Objects.requireNonNull(handler, "The provider can not be null");
        return handler.isSupportedUri(uri);
    }

    public static boolean handleUri(final Uri uri, final Context context) {
        Objects.requireNonNull(handler, "The provider can not be null");
        return handler.handleUri(uri, context);
    }

    public static String getTrackingId(final Context context) {
        Objects.requireNonNull(handler, "The provider can not be null");
        return handler.getTrackingId(context);
    }
}
