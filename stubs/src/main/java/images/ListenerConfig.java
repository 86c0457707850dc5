package images;

import android.view.View;

import okio.Source;

/**
 * Stand-in for the on-demand resources client's view listener: told when a resource it loaded
 * into a view arrived or failed.
 */
public interface ListenerConfig {
    void onResourceLoaded(String resourceName, View view, Source source);

    void onResourceError(String resourceName, View view, Throwable cause);
}
