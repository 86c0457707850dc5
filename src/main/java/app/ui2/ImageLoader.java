/*
 * Starts loading the image at the given path into an image view, shows the given resource as a
 * placeholder, and reports the outcome through the callback.
 */
package app.ui2;

import android.view.View;
import android.widget.ImageView;

import com.quanerex.android.commons.crashtracking.CrashTracker;
import com.quanerex.android.commons.crashtracking.TrackableException;

import okio.Source;

import app.imageloader.TrackingHub;
import app.imageloader.listener.ListenerConfig;

public final class ImageLoader {
    /**
     * The callback is invoked without a null check, so callers must pass one.
     */
    public static void loadImage(final String imagePath, final int resourceId, final ResourceCallback callback, ImageView resourceImage) {
        TrackingHub
            .newRequest()
            .addUri(imagePath)
            .addProgressListener(new ListenerConfig() {
                @Override
                public void onError(String imageUri, View view, Throwable error) {
                    // The callback is told first; the failure is then logged along with the image
                    // URI.
                    callback.onLoadFailed();
                    CrashTracker.logException(
                        new TrackableException(("OnDemandResource: Resource Not Found: " + imageUri), error)
                    );
                }

                @Override
                public void onSuccess(String imageUri, View view, Source source) {
                    // Success reaches the callback with no arguments; the loaded source is not
                    // used here.
                    callback.onLoaded();
                }
            })
            .placeholder(new ImageTarget(resourceImage, resourceId))
            .into(resourceImage);
    }

}
