/*
 * Adapts a ListenerConfig to ResultListener for one key and one view. The view is held weakly, so
 * both callbacks do nothing once it has been garbage collected. On success the file is opened as
 * an Okio source for onLoaded, and an open or read failure goes back through onError.
 */
package image.loader;

import android.view.View;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

import okio.Okio;
import okio.Source;

import cache.ListenerConfig;

import result.ResultListener;

final class ViewCallbackDelegate implements ResultListener {

    private final ListenerConfig viewListener;
    private final String key;
    private final WeakReference<View> viewRef;

    ViewCallbackDelegate(ListenerConfig viewListener, String key, View renderView) {
        this.viewListener = viewListener;
        this.key = key;
        this.viewRef = new WeakReference<>(renderView);
    }


    @Override
    public void onError(Throwable throwable) {
        View view = viewRef.get();
        if (view != null) {
            viewListener.onLoadFailed(key, view, throwable);
        }
    }

    @Override
    public void onSuccess(File file) {
        View view = viewRef.get();
        if (view != null) {
            // The source is closed when onLoaded returns, so the listener has to read it within
            // that call.
            try (Source source = Okio.source(file)) {
                viewListener.onLoaded(key, view, source);
            } catch (IOException e) {
                onError(e);
            }
        }
    }
}
