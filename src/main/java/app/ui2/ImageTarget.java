/*
 * Pairs an image view with a resource id to serve as a render target, such as a placeholder.
 */
package app.ui2;

import android.widget.ImageView;

import app.render.RenderTarget;

public final class ImageTarget implements RenderTarget {

    public final ImageView imageView;
    public final int resourceId;

    public ImageTarget(final ImageView imageView, final int resourceId) {
        this.imageView = imageView;
        this.resourceId = resourceId;
    }

}
