package app.render;

import android.view.View;

import java.io.File;
import java.io.IOException;

import okio.Okio;
import okio.Source;

import image.loader.ImageLoadCallback;

public interface FileRenderer<RenderView extends View> {
    /**
     * Receives a view and a source to render.
     *
     * @param requestId requested identifier
     * @param target    the target view to render
     * @param source    the source read from the loaded file
     */
    @Deprecated
    void render(String requestId, RenderView target, Source source) throws IOException;

    /**
     * Opens the file and renders it, reporting the result to the listener if there is one.
     */
    default void loadAndRender(String requestId, RenderView target, File file, ImageLoadCallback completionListener) {
        // The source is closed once render returns or throws, so render must finish reading it
        // before returning.
        try (Source source = Okio.source(file)) {
            render(requestId, target, source);
            if (completionListener != null) {
                completionListener.onSuccess();
            }
        } catch (IOException e) {
            // Only IOException is reported; any other exception from render propagates and neither
            // callback runs.
            if (completionListener != null) {
                completionListener.onError(e);
            }
        }
    }
}
