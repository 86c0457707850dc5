/*
 * Renders a finished file into a weakly held view, then passes the outcome to the listeners
 * registered for that view. onSuccess hands the file to the RenderFactory with a callback. When
 * rendering ends, that callback replays success with the same file, or the render exception, to
 * each ViewCallbackDelegate. The list is walked at that moment, so only listeners added before
 * then are notified.
 */
package image.loader;

import android.view.View;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import cache.ListenerConfig;

import result.ResultListener;

import render.RenderFactory;

public final class ViewImageLoader<RenderView extends View> implements ResultListener {

    private final RenderFactory<RenderView> renderer;
    /**
     * The view is held weakly, so the loader does not keep it alive. Once it is cleared, both
     * rendering and listener registration are skipped.
     */
    private final WeakReference<RenderView> viewRef;
    private final List<ViewCallbackDelegate> listeners;
    private final String key;

    public ViewImageLoader(RenderFactory<RenderView> renderer, RenderView view, String key) {
        this.renderer = renderer;
        this.viewRef = new WeakReference<>(view);
        this.listeners = new ArrayList<>();
        this.key = key;
    }

    private void notifyError(Throwable throwable) {
        for (ViewCallbackDelegate listener : listeners) {
            listener.onError(throwable);
        }
    }

    private void notifySuccess(File file) {
        for (ViewCallbackDelegate listener : listeners) {
            listener.onSuccess(file);
        }
    }

    @Override
    public void onSuccess(final File file) {
        RenderView renderView = viewRef.get();
        if (renderView != null) {
            renderer.render(key, renderView, file, new ImageLoadCallback() {
                @Override
                public void onSuccess() {
                    notifySuccess(file);
                }

                @Override
                public void onError(Exception exception) {
                    notifyError(exception);
                }
            });
        }
    }

    @Override
    public void onError(Throwable throwable) {

    }

    /**
     * Ignored once the view is gone. Each delegate keeps its own weak reference to the same view.
     */
    public void addListener(ListenerConfig viewCallback) {
        RenderView renderView = viewRef.get();
        if (renderView != null) {
            listeners.add(new ViewCallbackDelegate(viewCallback, key, renderView));
        }
    }
}
