/*
 * Request contract for loading an image, with setters that return the request so calls can be
 * chained.
 */
package app.imaging;

import android.net.Uri;

public interface ImageRequest2 {
    ImageRequest2 setOptions(ImageOptions options);
    ImageOptions getOptions();
    ImageRequest2 setUri(Uri uri);
}
