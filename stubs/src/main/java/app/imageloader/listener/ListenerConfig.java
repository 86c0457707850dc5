package app.imageloader.listener;

import android.view.View;

import okio.Source;

/**
 * Stand-in for the on-demand resources client's progress listener: told whether an image request
 * succeeded (with the downloaded bytes) or failed.
 */
public interface ListenerConfig {
    void onError(String imageUri, View view, Throwable error);

    void onSuccess(String imageUri, View view, Source source);
}
