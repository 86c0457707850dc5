package app.images.loader;

import android.view.View;

import app.images.engine.RequestEngine;
import app.images.listeners.CacheWriter;
import app.images.listeners.ListenerConfig;
import app.render.FileRenderer;
import app.render.RenderTarget;
import app.render.factory.RenderFactory;
import app.render.factory.RenderFactoryWrapper;
import app.resources.errors.RequestLogger;
import com.quanerex.android.on.demand.resources.core.model.Resource;

import java.io.IOException;
import java.util.Collection;
import java.util.Map;

import okio.Source;

/**
 * Builds a request that resolves resource names and renders them into a RenderView.
 *
 * @param <RenderView> the view type the resource is rendered into
 * @param <Inheritance> the concrete builder type returned for chaining
 */
public abstract class ImageRequestBuilder2<RenderView extends View, Inheritance extends ImageRequestBuilder2<RenderView, Inheritance>> {

    /**
     * Every builder call accumulates into this one context. Fetchers and renderers created later
     * read from it.
     */
    private final RequestContext<RenderView> renderer;

    protected ImageRequestBuilder2(final Map<Class<? extends View>, RenderFactory.RenderFactoryProvider<? extends View>> renderFactories,
                                   final RequestEngine requestEngine) {
        renderer = new RequestContext<>(renderFactories, requestEngine);
    }

    /**
     * Adds a listener notified about the requested resources, including invalid resource names.
     * @param cacheWriter the listener to add
     * @return the current build of the request
     */
    public final Inheritance addResourceListener(final CacheWriter cacheWriter) {
        renderer.addResourceListener(cacheWriter);
        return self();
    }

    /**
     * Binds the requested resource to the given view.
     * @param renderView actual view on the screen, the one we are going to bind the image.
     */
    public void into(final RenderView renderView) {
        RequestLogger.logRequest(this, renderView);
        // The lookup tries the view's class, then its superclasses. Finding no factory is treated
        // as a usage error and throws.
        final RenderFactory<RenderView> renderFactory = renderer.findRenderFactory(renderView);

        if (renderFactory == null) {
            throw new IllegalStateException(
                    "We couldn't find any render factories registered for "
                    + renderView.getClass() + " or any of it's super classes");
        }
        renderInto(renderView, renderFactory);
    }

    /**
     * Sets the placeholder dispatched before the resource is rendered. Only one placeholder can be set.
     * @param renderTarget the placeholder
     * @return the current build of the request
     */
    public final Inheritance placeholder(final RenderTarget<RenderView> renderTarget) {
        // Setting a second placeholder throws IllegalStateException.
        renderer.setPlaceholder(renderTarget);
        return self();
    }

    /**
     * Adds a progress listener to the loader that renders the resource into the view.
     * @param progressListener the listener to add
     * @return the current build of the request
     */
    public final Inheritance addProgressListener(final ListenerConfig progressListener) {
        renderer.addProgressListener(progressListener);
        return self();
    }

    /**
     * Adds a resource to request.
     * @param resourceName the requested uri to get a graphic resource
     * @return the current build of the request
     */
    public final Inheritance addUri(final String resourceName) {
        renderer.addUri(resourceName);
        return self();
    }

    /**
     * Names are added as given. Null or empty ones are rejected only when the request runs, by
     * notifying resource listeners.
     */
    public final Inheritance addUris(final Collection<String> resources) {
        for (final String resource : resources) {
            renderer.addUri(resource);
        }
        return self();
    }

    public final void prefetch() {
        // Needs at least one URI. Each valid one is enqueued as a separate fetch.
        new ResourceFetcher<>(renderer, this::createResource)
                .fetchAsync();
    }

    public final Source fetchSync() throws IOException {
        // Needs exactly one URI. Returns null when that URI is invalid or its file cannot be
        // obtained.
        return new ResourceFetcher<>(renderer, this::createResource)
                .fetchBlocking();
    }

    // Creates the resource for a requested resource name.
    protected abstract Resource createResource(String resource);

    /**
     * Uses the provided {@link app.render.FileRenderer} to render the resource.
     *
     * @param renderView           the view to get the resource into
     * @param callbackFileRenderer the {@link app.render.FileRenderer} to use for load the resource
     */
    public void intoWithCallback(final RenderView renderView, final FileRenderer<RenderView> callbackFileRenderer) {
        // Skips the factory lookup, so it works for views that have no registered factory.
        renderInto(renderView, new RenderFactoryWrapper<>(callbackFileRenderer));
    }

    protected final void renderInto(final RenderView renderView, final RenderFactory<RenderView> renderFactory) {
        // Needs exactly one URI, otherwise it throws IllegalStateException.
        new ResourceRenderer<>(renderer, this::createResource)
                .render(renderView, renderFactory);
    }

    /**
     * Subclasses return themselves, so chained calls keep the concrete builder type.
     */
    protected abstract Inheritance self();
}
